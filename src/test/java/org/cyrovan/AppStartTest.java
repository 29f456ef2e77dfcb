/*
 * Checks where the app keeps its game data and that walking that directory succeeds on a nested
 * tree.
 */
package org.cyrovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
  @Test
  public void gameDirIsUnderExternalFilesAndIsWalked() throws Exception {
    TestSupport.clearGameDir();
    // The path ends in a slash, so names can be appended to it directly.
    assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/palmh/", BaseApplication.getGameDir());
    File nested = new File(BaseApplication.getGameFile("data/sound"));
    nested.mkdirs();
    // A file two levels down makes the walk descend into folders.
    new File(nested, "voc.mkf").createNewFile();
    assertTrue(BaseApplication.traverseGameDirectory(BaseApplication.getGameDir()));
  }
}
