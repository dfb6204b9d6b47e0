package dalmeza.com.dalmeza.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Browses a folder of this machine through the VLC on 127.0.0.1:8080.
 */
@RunWith(RobolectricTestRunner.class)
public class VlcBrowseTest {
    @Test
    public void browseListsTheFolderWithDirectoriesFirst() throws Exception {
        File folder = Files.createTempDirectory("browse").toFile();
        new File(folder, "zdir").mkdir();
        new File(folder, "afile.mp3").createNewFile();
        // Read and execute rights are given to all users, so a VLC run under another account can
        // enter the folder and list it.
        for (File file : new File[] {folder, new File(folder, "zdir"), new File(folder, "afile.mp3")}) {
            file.setReadable(true, false);
            file.setExecutable(true, false);
        }
        List<String> names = new ArrayList<String>();
        for (Object entry : VlcRemote.browse("127.0.0.1", "8080", "vlcdirect",
                URLEncoder.encode("file://" + folder.getAbsolutePath(), "UTF-8"), 2000)) {
            names.add(((FileEntry) entry).getName() + (((FileEntry) entry).isDirectory() ? "/" : ""));
        }
        // The parent entry comes first, then directories, then files; the trailing slash marks the
        // directories.
        assertEquals("[../, zdir/, afile.mp3]", names.toString());
        assertNull(VlcRemote.browse("127.0.0.1", "9", "vlcdirect", null, 2000));
    }
}
