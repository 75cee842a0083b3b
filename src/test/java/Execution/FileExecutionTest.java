package Execution;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FileExecutionTest {

	/**
	 * A script without its execute bit, in a folder whose name holds a space: the first launch
	 * fails, and the retry must pass each parameter whole and leave the script writable by its
	 * owner alone.
	 */
	@Test
	public void retryAfterTheFailedLaunchKeepsTheParameters() throws Exception{
		File dir = Files.createTempDirectory("file execution").toFile();
		File script = new File(dir, "args.sh");
		Files.writeString(script.toPath(), "#!/bin/sh\nprintf '%s\\n' \"$@\" > args.txt\n");
		FileExecution.runProcess(script, dir, new ArrayList<String>(List.of("a b", "c")));
		assertEquals(List.of("a b", "c"), Files.readAllLines(new File(dir, "args.txt").toPath()));
		assertFalse(Files.getPosixFilePermissions(script.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
	}

	/**
	 * More on the error stream than a pipe holds must not stop the child.
	 */
	@Test(timeout = 30000)
	public void errorOutputCannotBlockTheChild() throws Exception{
		File dir = Files.createTempDirectory("errors").toFile();
		File script = new File(dir, "noisy.sh");
		Files.writeString(script.toPath(), "#!/bin/sh\nhead -c 200000 /dev/zero >&2\necho done\n");
		script.setExecutable(true);
		assertEquals(List.of("done"), FileExecution.runProcess(script, dir));
	}
}
