/*
 * Starts external programs with Runtime.exec in a given working directory and reads their standard
 * output to its end. Every started program has its error stream drained by drainErrorStream. If
 * starting or reading throws, each variant waits 2 s and tries once more. The two File variants
 * first try chmod u+x on the program before that retry. Only the variant without parameters
 * returns the output lines; the others discard them.
 */
package Execution;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileExecution {

  // A generic method for running executables
  public static void runProcess(String executable, File currentWorkingDirectory) {
    Process process;
    String line;
    Runtime runtime;
    // A non-null environment array replaces the parent's environment, so the child gets only this
    // one empty entry.
    String []envp={""};
    
    try {
    	// The joined path is only logged; exec receives the bare executable string.
    	System.out.println(currentWorkingDirectory.getAbsolutePath() + "/" + executable );
    	runtime = Runtime.getRuntime();
    	process = drainErrorStream(runtime.exec(new String[]{executable}, envp, currentWorkingDirectory));
    	BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));

    	// The loop ends when the child closes its output, and each line is thrown away after a 2
    	// ms pause.
    	while ((line = input.readLine()) != null) {
    	  try {Thread.sleep(2);} catch (Exception e) {};
    	}

    	try {Thread.sleep(2);} catch (Exception e) {};
    	// The process is not waited for and its exit code is never read, so a program that fails
    	// without an exception still returns normally.
    	process.destroy();
    	return;
    } catch (Exception err) {
    	// The retry repeats the same exec unchanged after a 2 s pause.
    	System.err.println("Could not execute algorithm!");
    	try {Thread.sleep(2000);
			try{
		    	runtime = Runtime.getRuntime();
		    	process = drainErrorStream(runtime.exec(new String[]{executable}, envp, currentWorkingDirectory));
		    	BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
		
		    	while ((line = input.readLine()) != null) {
		    	  try {Thread.sleep(2);} catch (Exception e) {}
		    	}
		
		    	try {Thread.sleep(50);} catch (Exception e) {}
		    	process.destroy();
		    	return;
		    } catch (Exception error) {
		        try {Thread.sleep(2000); } catch (InterruptedException e1) {
						e1.printStackTrace();
					}
		        // After the second failure, the first attempt's stack trace is printed and the
		        // method returns with no signal to the caller.
		        err.printStackTrace();
		    }
		} catch (InterruptedException e1) {
				e1.printStackTrace();
		}
    	
      
    }
  }
  
  
  // A method to execute binaries with parameters and a specified current working dir
  public static void runProcess(File executable, File currentWorkingDirectory, ArrayList<String> parameters) {
	    Process process;
	    String line;
	    Runtime runtime;
	    String []envp={""};
	    // One argument each, so a space in the path or a parameter splits nothing.
	    ArrayList<String> command = new ArrayList<String>();
	    // The absolute path is used, so the program does not depend on a PATH lookup.
	    command.add(executable.getAbsolutePath());
	    command.addAll(parameters);
	    
	    try {
	    	runtime = Runtime.getRuntime();
	    	System.out.println(String.join(" ", command));
	    	process = drainErrorStream(runtime.exec(command.toArray(new String[0]), envp, currentWorkingDirectory));
	    	BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));

	    	// Reading to the end waits for the child to close its output.
	    	while ((line = input.readLine()) != null) {
	    	}

	    	try {Thread.sleep(50);} catch (Exception e) {};
	    	process.destroy();
	    	return;
	    } catch (Exception err) {
	    	System.err.println("Could not execute algorithm!");
	    	System.err.println("Attempting to chmod program");
	    	runtime = Runtime.getRuntime();
	    	String []envp2={""};
	    	try {
				// The chmod process is started but not waited for; the 2 s sleep before the retry
				// gives it time to finish. Only the owner gets the execute right.
				process = runtime.exec(new String[]{"chmod", "u+x", executable.getAbsolutePath()}, envp2, currentWorkingDirectory);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	    	try {Thread.sleep(2000);
				try{
			    	runtime = Runtime.getRuntime();
			    	// The retry runs the identical command array built above.
			    	process = drainErrorStream(runtime.exec(command.toArray(new String[0]), envp, currentWorkingDirectory));
			    	BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
			
			    	while ((line = input.readLine()) != null) {
			    	  try {Thread.sleep(2);} catch (Exception e) {}
			    	}
			
			    	try {Thread.sleep(50);} catch (Exception e) {}
			    	process.destroy();
			    	return;
			    } catch (Exception error) {
			        try {Thread.sleep(2000); } catch (InterruptedException e1) {
							e1.printStackTrace();
						}
			        err.printStackTrace();
			    }
			} catch (InterruptedException e1) {
					e1.printStackTrace();
			}
	    	
	      
	    }
	  }
  
  // A method to execute binaries in a specified current working dir, returning their output lines
  public static ArrayList<String> runProcess(File executable, File currentWorkingDirectory) {
	    Process process;
	    String line;
	    Runtime runtime;
	    String []envp={""};
	    
	    // The list is shared by both attempts: if the first attempt reads 3 lines and then throws,
	    // the retry appends its lines after those 3.
	    ArrayList<String> lines = new ArrayList<String>();
	    try {
	    	runtime = Runtime.getRuntime();
	    	process = drainErrorStream(runtime.exec(new String[]{executable.getAbsolutePath()}, envp, currentWorkingDirectory));
	    	BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));

	    	while ((line = input.readLine()) != null) {
	    	  lines.add(line);
	    	  try {Thread.sleep(2);} catch (Exception e) {};
	    	}

	    	try {Thread.sleep(5);} catch (Exception e) {};
	    	process.destroy();
	    	return lines;
	    } catch (Exception err) {
	    	System.err.println("Could not execute algorithm!");
	    	System.err.println("Attempting to chmod program");
	    	runtime = Runtime.getRuntime();
	    	String []envp2={""};
	    	try {
				process = runtime.exec(new String[]{"chmod", "u+x", executable.getAbsolutePath()}, envp2, currentWorkingDirectory);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	    	try {Thread.sleep(2000);
				try{
			    	runtime = Runtime.getRuntime();
			    	process = drainErrorStream(runtime.exec(new String[]{executable.getAbsolutePath()}, envp, currentWorkingDirectory));
			    	BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
			
			    	while ((line = input.readLine()) != null) {
			    	  lines.add(line);
			    	  try {Thread.sleep(2);} catch (Exception e) {}
			    	}
			
			    	try {Thread.sleep(5);} catch (Exception e) {}
			    	process.destroy();
			    	return lines;
			    } catch (Exception error) {
			        try {Thread.sleep(2000); } catch (InterruptedException e1) {
							e1.printStackTrace();
						}
			        err.printStackTrace();
			    }
			} catch (InterruptedException e1) {
					e1.printStackTrace();
			}
	    	// When both attempts fail, whatever was collected is returned, possibly empty but
	    	// never null.
	    	return lines;
	      
	    }
	  }
  
  // Reads the child's error stream to its end on a thread of its own, so a full pipe cannot block
  // the child while its output is read.
  private static Process drainErrorStream(final Process process) {
	  // Each call starts one thread, which ends when the stream ends; a read error is ignored.
	  new Thread(() -> {
		  try {process.getErrorStream().transferTo(OutputStream.nullOutputStream());} catch (IOException e) {}
	  }).start();
	  return process;
  }
}
