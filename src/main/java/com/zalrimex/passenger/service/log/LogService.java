/*
 * Appends time-stamped messages to one file per day inside a folder in the app's files directory,
 * and prints every file in that folder to Timber. logToDailyFile creates the folder on demand
 * through createLogFolder, whose outcome is cached in a static flag that all instances share.
 */
package com.zalrimex.passenger.service.log;

import com.zalrimex.passenger.Application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

public class LogService {

    private static final String LOG_FOLDER = "zalrimex_log";
    private static final String DEVICE_INGO_LOG = "device_info_log";

    /**
     * Once true, later writes skip the folder check, even if the folder is deleted afterwards.
     */
    private static boolean isFolderExist;

    private Application application;

    public LogService(Application application) {
        this.application = application;
    }

    public void createLogFolder() {

        // check if folder exists
        File file = new File(application.getFilesDir() + "/" + LOG_FOLDER);
        isFolderExist = file.exists();
        if (!isFolderExist){
            // mkdir creates a single level, which is enough under the files directory; on failure
            // the flag stays false, so the next write tries again.
            isFolderExist = file.mkdir();
        }

    }

    public void logToDailyFile(String message) {

        if (!isFolderExist){
            createLogFolder();
        }

        DateTime dateTime = new DateTime();
        LocalDate localDate = dateTime.toLocalDate();


        // one log file per day, named after the date
        String logFileName = localDate.dayOfMonth().get()
                + "_" + localDate.monthOfYear().getAsShortText().toUpperCase()
                + "_" + localDate.getYear();
        // For day 5, short month text Mar and year Y the file name is 5_MAR_Y; the month text
        // follows the default locale.
        File dailyLog = new File(application.getFilesDir() + "/" + LOG_FOLDER, logFileName);

        // Each entry records only the 24-hour time of day, because the file name already gives the
        // date.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm:ss");
        String dtOut = fmt.print(dateTime);

        // The two newlines leave a blank line between entries.
        String logToWrite = dtOut + "  " + message + "\n\n";

        try {
            // If file does not exist, create file
            boolean isNewFileCreate = true;
            if(!dailyLog.exists()){
                isNewFileCreate = dailyLog.createNewFile();
            }
            // If createNewFile returns false because the file appeared in the meantime, this
            // message is dropped.
            if(isNewFileCreate){
                //Write on file
                try (FileOutputStream fileOutPutStream = new FileOutputStream(dailyLog, true)) {
                    // Append mode keeps earlier entries; getBytes uses the platform default
                    // charset.
                    fileOutPutStream.write(logToWrite.getBytes());
                }
            }
        } catch (IOException e) {
            // Failures are only printed, so callers never see a logging error.
            e.printStackTrace();
        }
    }

    /**
     * Nothing is copied to another file: each file's name and then each of its lines is written to
     * Timber at debug level.
     */
    public void copyLogs() {

        File logFolder = new File(application.getFilesDir() + "/" + LOG_FOLDER);
        if (logFolder.exists()){
            File dailyLogs[] = logFolder.listFiles();
            for (File dailyLog : dailyLogs){
                Timber.d("LOGS for %s :", dailyLog.getName());
                try(BufferedReader br = new BufferedReader(new FileReader(dailyLog.getPath()))) {
                    for(String line; (line = br.readLine()) != null; ) {
                        Timber.d(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


}
