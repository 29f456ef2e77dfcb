/*
 * Turns each purchase result into dialogs, toasts and in-game effects. All handling runs on
 * ToolsFragment.mHandler. CONSUME shows a progress dialog, and any later code dismisses it. Cancel
 * and failure codes show a toast, and SUCCESS applies the item named by type. The fly item loads
 * the save named by the static fileName, so that name must be set before the result arrives; it is
 * cleared after one load.
 */
package org.cyrovan.payment.play;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.activity.PalGameActivity;
import com.activity.ToolsFragment;
import com.mylhyl.circledialog.CircleDialog;

import org.cyrovan.BaseApplication;
import org.cyrovan.ad.GAD;
import org.cyrovan.util.DataStoreUtils;
import org.cyrovan.util.FileUtil;

public class PayConsumer implements Consumer<String> {

    /**
     * Prefix for the purchase marker key; type "x" gives the key "STATE_x".
     */
    public static String KEY_STATE = "STATE_";
    /**
     * Static, so it is shared by every instance; null or blank means a fly purchase loads nothing.
     */
    public static String fileName = "";
    /**
     * Keeps the last dialog so a later result can dismiss it.
     */
    private CircleDialog.Builder alertBuild;
    private AppCompatActivity activity;

    public PayConsumer(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Records the state as bought, unpacks it over 8.rpg in the game dir, then loads that slot, 8.
     */
    public void loadState(String type) {
        DataStoreUtils.saveLocalInfo(BaseApplication.getContext(), KEY_STATE + type, "1");
        FileUtil.decodeFromAsses(BaseApplication.getContext(), "state/" + type, BaseApplication.getGameDir() + "8.rpg");
        PalGameActivity.nativeLoadSlot(8);
        Toast.makeText(BaseApplication.getContext(), "已载入存档", Toast.LENGTH_LONG).show();
    }


    public void levelUp() {
        PalGameActivity.nativeHack(1, 0);
        Toast.makeText(BaseApplication.getContext(), "人物升级成功", Toast.LENGTH_LONG).show();
    }

    public void addMoney() {
        PalGameActivity.nativeHack(2, 0);
        Toast.makeText(BaseApplication.getContext(), "加金钱成功", Toast.LENGTH_LONG).show();
    }

    /**
     * Dismisses any earlier dialog first, so this instance holds only one.
     */
    private CircleDialog.Builder newAlertBuild() {
        if (alertBuild != null) {
            alertBuild.dismiss();
        }
        return alertBuild = new CircleDialog.Builder();
    }

    @Override
    public void accept(final String type, final ErrorCode errorCode) {
        // Queues the handling on ToolsFragment.mHandler instead of running it on the caller's
        // thread.
        ToolsFragment.mHandler.post(() -> {
            if (ErrorCode.CONSUME == errorCode) {
                newAlertBuild().setProgressStyle(1)
                        .setWidth(0.2f)
                        .setProgressHeight(200)
                        .show(activity.getSupportFragmentManager());
                // Leaves the dialog up until the next result for this consumer arrives.
                return;
            } else {
                // Errors from dismissing are swallowed, so the outcome handling below still runs.
                try {
                    if (alertBuild != null) {
                        alertBuild.dismiss();
                    }
                } catch (Exception e) {
                }
            }
            if (ErrorCode.USER_CANCELED == errorCode) {
                Toast.makeText(BaseApplication.getContext(), "已取消购买", Toast.LENGTH_LONG).show();
                return;
            } else if (ErrorCode.SUCCESS != errorCode) {
                Toast.makeText(BaseApplication.getContext(), "支付失败", Toast.LENGTH_LONG).show();
                return;
            }
            // A null or empty ID stops here; an ID with no case, e.g. "vip", matches nothing in
            // the switch.
            if (TextUtils.isEmpty(type)) {
                return;
            }
            switch (type) {
                case Goods.ITEM_NO_AD:
                    GAD.setNoAd();
                    Toast.makeText(BaseApplication.getContext(), "已升级为专业版，马上去使用吧", Toast.LENGTH_LONG).show();
                    break;
                case Goods.ITEM_LEVEL_UP:
                    levelUp();
                    break;
                case Goods.ITEM_MONEY:
                    addMoney();
                    break;
                case Goods.ITEM_FLY:
                    if (fileName != null && fileName.trim().length() > 0) {
                        loadState(fileName);
                        // Clearing the name means a repeated SUCCESS for the fly item does not
                        // reload the save.
                        fileName = null;
                    }
                    break;
            }
        });
    }
}
