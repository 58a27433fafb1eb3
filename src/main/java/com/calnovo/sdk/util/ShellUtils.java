/*
 * Runs shell commands in a child "sh" process, or "su" when root is asked for, by writing them to
 * its standard input and then "exit". It returns the exit code and, if requested, the captured
 * output in a CommandResult. runCommand and checkRootPermission both go through runCommands, and
 * the root check succeeds only when "echo root" under su exits with 0.
 */
package com.calnovo.sdk.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShellUtils {

    public static boolean checkRootPermission() {
        CommandResult commandResult = runCommand("echo root", true, false);
        return commandResult.exitCode == 0;
    }

    public static CommandResult runCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
        return runCommands(new String[]{command}, isRoot, isNeedResultMsg);
    }

    public static CommandResult runCommands(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        // The -1 is returned when the array is null or empty, or when an exception is thrown
        // before waitFor returns.
        int result = -1;
        DataOutputStream os = null;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorReslut = null;
        StringBuilder successSsgBuilder = null;
        StringBuilder errorMsgBuilder = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, so {"ls", null} sends only "ls".
                if (command == null)
                    continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // The trailing exit ends the shell after the last command, so the reads below reach
            // end of stream and waitFor returns.
            os.writeBytes("exit\n");
            os.flush();
            if (isNeedResultMsg) {
                successSsgBuilder = new StringBuilder();
                errorMsgBuilder = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorReslut = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String s;
                // Lines are joined with no separator, so output lines "a" and "b" give "ab".
                // Standard output is read fully before standard error.
                while ((s = successResult.readLine()) != null) {
                    successSsgBuilder.append(s);
                }
                while ((s = errorReslut.readLine()) != null) {
                    errorMsgBuilder.append(s);
                }
            }
            // For a plain exit, the shell's status is that of its last command.
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed even after an exception. Close failures
            // are only printed.
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorReslut != null) {
                    errorReslut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Both texts are null unless isNeedResultMsg was true and the builders were created. They
        // are empty strings if nothing was printed.
        return new CommandResult(result, successSsgBuilder == null ? null : successSsgBuilder.toString(), errorMsgBuilder == null ? null : errorMsgBuilder.toString());
    }

    public static class CommandResult {
        public int exitCode;
        public String output;
        public String errorOutput;

        public CommandResult(int exitCode, String output, String errorOutput) {
            this.exitCode = exitCode;
            this.output = output;
            this.errorOutput = errorOutput;
        }
    }
}
