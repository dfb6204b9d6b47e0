package welvovel.com.startvlc;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.swing.JOptionPane;

public class Main
{

	public static void main(String[] args)
	{
		// 1 = Windows, 2 = Linux, 3 = Mac
		switch( Utils.getOS() )
		{
		case 1:
		{
			doWindows();
		};break;
		case 2:
		{
			doLinux();
		};break;
		case 3:
		{
			doMac();
		};break;
		}
		// Exit explicitly, since the AWT frame or dialogs may otherwise keep the JVM alive. The
		// started VLC process keeps running after this exits.
		System.exit(0);
	}
	public static void doWindows()
	{
		File f = new File(System.getenv("ProgramFiles")+"\\VideoLan\\VLC\\vlc.exe");
		if( f.canExecute() )
		{
			Runtime runTime = Runtime.getRuntime();
			try {
				runTime.exec(f.getAbsolutePath()+" --rtsp-timeout=99999  --sout-avcodec-strict=-2 --extraintf=http -vvv --http-password=vlcdirect --http-port=8080");
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		else
		{
			showVLCNotFoundDialog();
		}
		System.out.println("IN WINDOWS");
	}
	public static void doLinux()
	{
		Runtime runTime = Runtime.getRuntime();
		try {
			runTime.exec("vlc --rtsp-timeout=99999  --sout-avcodec-strict=-2 --extraintf=http -vvv --http-password=vlcdirect --http-port=8080");
		} catch (IOException e) {
			// exec throws IOException when "vlc" cannot be resolved on PATH, so that is the only
			// case reported here.
			JOptionPane.showMessageDialog(null, "VLC executable not found in PATH", "VLC DIRECT EXTREME", JOptionPane.WARNING_MESSAGE);
		}
	}
	public static void doMac()
	{
		if( !doMac2("/Applications/VLC.app") )
		{
			Frame mFrame = new Frame();
			FileDialog fd = new FileDialog(mFrame, "Select your VLC executable bundle and click 'Open'", FileDialog.LOAD);
			fd.setDirectory("/Applications");
			fd.setFilenameFilter(new FilenameFilter() {
				
				@Override
				public boolean accept(File dir, String name) {
					return name.toLowerCase().endsWith(".app");
				}
			});
			// Set before the dialog is shown so macOS lets a .app bundle, which is a directory, be
			// picked.
			System.setProperty("apple.awt.fileDialogForDirectories", "true");
			fd.setVisible(true);
			System.out.println(fd.getDirectory());
			System.out.println(fd.getFile());
			// getFile is null when the dialog is cancelled.
			if( fd.getDirectory() == null || fd.getFile() == null || !doMac2( fd.getDirectory()+fd.getFile() ) )
			{
				showVLCNotFoundDialog();
			}
		}
	}
	public static boolean doMac2( String appFile )
	{
		boolean ret = false;
		File f = new File(appFile);
		File f2 = new File(appFile+"/Contents/MacOS/VLC");
		// A bundle counts only if it is a directory holding an executable VLC binary; otherwise
		// false sends the caller to the picker.
		if( f.isDirectory() && f2.canExecute() )
		{
			Runtime runTime = Runtime.getRuntime();		
			try {				
				runTime.exec(f2.getAbsolutePath()+" --rtsp-timeout=99999  --sout-avcodec-strict=-2 --extraintf=http --http-password=vlcdirect --http-port=8080");		
				ret = true;
			} 
			catch (IOException e) 
			{				
				e.printStackTrace();
			}			
		}		
		return ret;
	}
	public static void showVLCNotFoundDialog()
	{
		JOptionPane.showMessageDialog(null, "VLC Not found. Please install (or reinstall it) from http://www.videolan.org", "VLC DIRECT EXTREME", JOptionPane.WARNING_MESSAGE);	
	}
}
