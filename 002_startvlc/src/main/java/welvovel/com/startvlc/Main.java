/*
 * Starts VLC with its HTTP control interface on port 8080, using the password in HTTP_PASSWORD,
 * and picks the launch path by operating system. On Windows it looks in the ProgramFiles folder,
 * on Linux it relies on "vlc" being in PATH, and on Mac it tries the standard bundle before asking
 * the user to pick one. The JVM exits once the launch attempt is done.
 */
package welvovel.com.startvlc;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.swing.JOptionPane;

public class Main {

	// The HTTP interface's password, from the system property startvlc.httpPassword; the app's
	// default VLC password when it is not set.
	static final String HTTP_PASSWORD = System.getProperty("startvlc.httpPassword", "vlcdirect");
	
	public static void main(String[] args) {
				
		// An OS_UNKNOWN result matches no case, so nothing is launched and the program just exits.
		switch(Utils.getOS()){
		case Utils.OS_LINUX:
			doLinux();
			break;
		case Utils.OS_MAC:
			doMac();
			break;
		case Utils.OS_WINDOWS:
			doWindows();
			break;
		}
		// Forces the JVM to end even though dialogs or the file chooser's Frame have started AWT
		// threads.
		System.exit(0);
	}
	

	public static void doWindows(){
		File f = new File(System.getenv("ProgramFiles") + "\\VideoLan\\VLC\\vlc.exe");
		// canExecute is also false when the file does not exist, so a missing install leads to the
		// dialog.
		if (f.canExecute()) { 
			try {			
				Runtime.getRuntime().exec(new String[] { f.getAbsolutePath(),
						"--rtsp-timeout=99999", "--sout-avcodec-strict=-2", "--extraintf=http", "-vvv", "--http-password=" + HTTP_PASSWORD, "--http-port=8080" });				
			} catch (IOException e) {			
				e.printStackTrace();
			}
		}else{
			showVLCNotFoundDialog();
		}
		System.out.println("IN WINDOWS");
	}
	public static void doLinux(){
		System.out.println("IN LINUX");
		try {
			Runtime.getRuntime().exec(new String[] { "vlc",
					"--rtsp-timeout=99999", "--sout-avcodec-strict=-2", "--extraintf=http", "-vvv", "--http-password=" + HTTP_PASSWORD, "--http-port=8080" });
		} catch (IOException e) {
			// exec throws IOException here when no "vlc" executable can be found on PATH.
			JOptionPane.showMessageDialog(null, "VLC Not found: VLC executable not found in PATH", "VLC DIRECT EXTREME", JOptionPane.WARNING_MESSAGE);
		}
	}
	public static void doMac(){
		System.out.println("IN MAC");

		if( !startMacBundle("/Applications/VLC.app") )
		{
			FileDialog fd = new FileDialog(new Frame(), "Select your VLC executable bundle and click 'Open'", FileDialog.LOAD);
			fd.setDirectory("/Applications");
			fd.setFilenameFilter(new FilenameFilter() {
				
				@Override
				public boolean accept(File dir, String name) {
					return name.toLowerCase().endsWith(".app");
				}
			});
			// Set before setVisible so the Mac dialog lets the user choose a .app bundle, which is
			// a directory.
			System.setProperty("apple.awt.fileDialogForDirectories", "true");
			fd.setVisible(true);
			System.out.println(fd.getDirectory());
			System.out.println(fd.getFile());
			// Both getters return null when the user cancels the dialog.
			if( fd.getDirectory() == null || fd.getFile() == null || !startMacBundle( fd.getDirectory()+fd.getFile() ) )
			{
				showVLCNotFoundDialog();
			}
		}
	}
	public static boolean startMacBundle( String appFile )
	{
		boolean ret = false;
		File bundle = new File(appFile);
		File vlcBinary = new File(appFile+"/Contents/MacOS/VLC");
		// Needs both the bundle directory and the executable inside it, at Contents/MacOS/VLC.
		if(bundle.isDirectory() && vlcBinary.canExecute()){
			try {			
				// The array form keeps a picked bundle path with spaces in one argument.
				Runtime.getRuntime().exec(new String[] { vlcBinary.getAbsolutePath(),
						"--rtsp-timeout=99999", "--sout-avcodec-strict=-2", "--extraintf=http", "--http-password=" + HTTP_PASSWORD, "--http-port=8080" });
				ret = true;
			} catch (IOException e) {			
				e.printStackTrace();
			}
		}
		return ret;
	}
	public static void showVLCNotFoundDialog(){
		JOptionPane.showMessageDialog(null, "VLC Not found. Please install (or reinstall it) from http://www.videolan.org", "VLC DIRECT EXTREME", JOptionPane.WARNING_MESSAGE);
	}
	
	

}
