package welvovel.com.startvlc;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class Main {


	
	public static void main(String[] args) {
				
		// Only the three known systems are handled; OS_UNKNOWN matches no case, so nothing runs.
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
	}
	

	public static void doWindows(){
		File f = new File(System.getenv("ProgramFiles") + "\\VideoLan\\VLC\\vlc.exe");
		if (f.canExecute()) { 
			Runtime runTime = Runtime.getRuntime();
			try {			
				// The array form passes each argument unsplit, so a space in the install path
				// stays within one argument.
				runTime.exec(new String[] { f.getAbsolutePath(),
						"--rtsp-timeout=99999", "--sout-avcodec-strict=-2", "--extraintf=http", "-vvv", "--http-password=YOUR_HTTP_PASSWORD", "--http-port=8080" });				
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
	}
	public static void doMac(){
		System.out.println("IN MAC");

		File f = new File("/Applications/VLC.app");
		File f2 = new File("/Applications/VLC.app/Contents/MacOS/VLC");



		if(f.isDirectory() && f2.canExecute()){
			Runtime runTime = Runtime.getRuntime();
			try {			
				// This single-string form is split on whitespace, so it depends on the bundle path
				// containing no spaces.
				runTime.exec(f2.getAbsolutePath() +
						" --rtsp-timeout=99999  --sout-avcodec-strict=-2 --extraintf=http -vvv --http-password=YOUR_HTTP_PASSWORD --http-port=8080");				
			} catch (IOException e) {			
				e.printStackTrace();
			}
		}else{
			showVLCNotFoundDialog();
		}



	}
	public static void showVLCNotFoundDialog(){
		JOptionPane.showMessageDialog(null, "VLC Not found. Please install (or reinstall it) from http://www.videolan.org", "VLC DIRECT EXTREME", JOptionPane.WARNING_MESSAGE);
	}
	
	

}
