package File;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File copying.
 */
public class CopyUtils {

	/**
	 * Copies from onto to, making to's folders first; the executable bit is kept.
	 */
	public static void copyFile(File from, File to) throws IOException{
		File parent = to.getAbsoluteFile().getParentFile();
		if (parent != null){
			parent.mkdirs();
		}
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		if (from.canExecute()){
			to.setExecutable(true);
		}
	}
}
