/*
 * Opens a mail to the fixed feedback address from the given activity, through AppUtil.sendMail.
 */
package org.cyrovan.app;

import androidx.fragment.app.FragmentActivity;

import org.cyrovan.util.AppUtil;

public class FeedbackUtil {
    public static void feedback(FragmentActivity activity) {
        AppUtil.sendMail(activity, "feedback@mail.example");
    }
}
