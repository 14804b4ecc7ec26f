/*
 * Runs a shell command and collects everything it writes to standard output and to standard error.
 * The two streams are read at the same time, one on the calling thread and one on a helper thread.
 * This stops a command that fills one pipe from blocking while the other pipe is being read. Every
 * failure is turned into a result instead of an exception.
 */
package com.yx.general;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class ShellUtils {

    /**
     * Holds the two collected outputs. It is built either from the command's streams or, on
     * failure, with an empty success text and the exception text.
     */
    public static class CommandResult {
        public final String successMsg;
        public final String errorMsg;

        public CommandResult(String successMsg, String errorMsg) {
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /** Runs command in sh (su when isRoot); what it printed on stdout and stderr, never null. */
    public static CommandResult execCommand(String command, boolean isRoot) {
        try {
            // "-c" passes the whole string to the shell, so ";", pipes and redirects such as ">&2"
            // work inside command.
            Process process = new ProcessBuilder(isRoot ? "su" : "sh", "-c", command).start();
            // Standard error is drained on its own thread while this thread drains standard
            // output. A command that writes more to standard error than the pipe buffer holds
            // before closing standard output would otherwise stall both sides.
            FutureTask<String> errorMsg = new FutureTask<>(() -> read(process.getErrorStream()));
            new Thread(errorMsg).start();
            String successMsg = read(process.getInputStream());
            // This is reached only after standard output has hit end of stream; the exit code is
            // not kept.
            process.waitFor();
            // get blocks until the helper thread has read standard error to its end.
            return new CommandResult(successMsg, errorMsg.get());
        } catch (IOException | InterruptedException | ExecutionException e) {
            return new CommandResult("", e.toString());
        }
    }

    private static String read(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line;
        while ((line = reader.readLine()) != null) {
            // Each line gets '\n', including the last one, so "echo archer" yields "archer\n" and
            // a silent stream yields "".
            sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
