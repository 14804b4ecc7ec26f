/*
 * Runs a shell command through Runtime.exec, gathers its standard output line by line and writes
 * it as one error-level log entry, while a side thread drains stderr.
 */
package com.yx.general;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Adb {
    public static void runCommand(String strCommand){
        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append("/n");
        try {
            // If exec or reading throws, the stack trace is printed and whatever output was
            // gathered is still logged.
            final Process process = Runtime.getRuntime().exec(strCommand);
            // stderr is not logged; drain it so that a long one cannot stop the command
            new Thread(new Runnable() {
                public void run() {
                    try {
                        while (process.getErrorStream().read(new byte[1024]) != -1) {
                        }
                    } catch (IOException e) {
                    }
                }
            }).start();
        
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = "";
        while ((line = reader.readLine()) != null) {
            sbBuffer.append(line).append("/n");
        }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("sniper", sbBuffer.toString());
    }
}
