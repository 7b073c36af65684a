package alveVio.importwizard;

import common.ErrorLog;
import common.FileType;

import alveVio.AlveVio;
import alveVio.DxSynth;

import dx.library.DxLibrary;

import common.synth.library.Multi;

import app.performance.Performance;
import app.synth.model.Voice;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.netbeans.api.wizard.displayer.NavProgress;
import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;

/**
  * Imports the files of a directory into the library in a background thread
  * and reports progress through a ResultProgressHandle.
  */
final class ImportTask extends DeferredWizardResult {

    /**
     * These are filled from the wizard map when start runs, so they stay null until then.
     */
    private Boolean scanSubdirectories;
    private Boolean createLogFile;
    private Boolean ignoreFileErrors;
    private boolean promptForAuthor;
    private FileOutputStream logStream;
    private PrintStream logWriter;

    /**
     * Cleared by abort; checked once per file, so the file in progress always finishes.
     */
    private boolean running = true;
    private AlveVio factory;

    /**
     * importedCount counts files whose format was detected, including ones already in the library
     * or that failed to read.
     */
    private int importedCount = 0;
    private int totalCount = 0;
    private int errorCount = 0;
    private JLabel errorLabel = new JLabel();

    /** Creates a new instance of ImportTask */
    public ImportTask (AlveVio factory) {
        // The task can be aborted
        super (true);
        this.factory = factory;
    }

    /** Status label shown in the progress UI */
    JLabel statusLabel = new JLabel();

    /** Pump status text through to the progress UI's status label */
    private void updateStatus(String status, int step, int maxSteps) {
        // The step and maxSteps pass through to updateProgress, so one update sets both the label
        // and the bar.
        StatusTextUpdate update = new StatusTextUpdate(this, status, step, maxSteps);
        runOnEventThread (update);
    }

    /** Progress bar shown in the progress UI */
    JProgressBar progressBar = new JProgressBar();

    /**
     * Declared order is (itemNumber, total) but ProgressUpdate takes (maximum, value), so the
     * arguments are swapped on the way in.
     */
    public final void updateProgress(int itemNumber, int total) {
        ProgressUpdate update = new ProgressUpdate(this, total, itemNumber);
        runOnEventThread (update);
    }

    @Override
    public final void start (Map wizardData, ResultProgressHandle progress) {
        // Green means no file errors so far; it turns red on the first failed read.
        errorLabel.setOpaque(true);
        errorLabel.setBackground(Color.GREEN);
        String label = new String(" File Errors: 0");
        errorLabel.setText(label);

        ((NavProgress) progress).addComponent (Box.createRigidArea (new Dimension(0,5)));
        ((NavProgress) progress).addComponent (statusLabel);
        ((NavProgress) progress).addComponent (progressBar);
        ((NavProgress) progress).addComponent (Box.createRigidArea (new Dimension(0,5)));
        ((NavProgress) progress).addComponent (errorLabel);

        // Assert that we are *not* running on the event thread - which we
        // should not be
        assert !EventQueue.isDispatchThread();
        
        // The inner try covers only a missing log file; any other exception reaches the outer
        // catch, which reports failure instead of a summary.
        try {
            try {
                String sourceDirectory = (String) wizardData.get("sourceDirectory");
                scanSubdirectories = (Boolean) wizardData.get("scanSubdirectories");
                createLogFile = (Boolean) wizardData.get("createLogFile");
                ignoreFileErrors = (Boolean) wizardData.get("ignoreFileErrors");
                // Unboxing here throws NullPointerException if the map lacks the key, which the
                // outer catch turns into a failed result.
                promptForAuthor = (Boolean) wizardData.get("promptForAuthor");
                // indexOfAction returns -1 when the stored text is not one of the three options;
                // that -1 is passed to the library unchanged.
                int duplicateAction = ImportOptionsPage.indexOfAction((String) wizardData.get("duplicateAction"));
                int duplicateNameAction = ImportOptionsPage.indexOfAction((String) wizardData.get("duplicateNameAction"));

                // Get list of files to import, including subdirectories if any
                List fileList = collectFiles(new File(sourceDirectory), scanSubdirectories);
                totalCount = fileList.size();

                if (createLogFile) {
                    // The log goes inside the source directory; it is made after the files are
                    // listed, so this run's log is not among them, but a log left by an earlier
                    // run is collected and scanned as an ordinary file.
                    String logFilePathname = sourceDirectory + File.separator + new String("Log File.txt");
                    logStream = new FileOutputStream(logFilePathname);
                    logWriter = new PrintStream (logStream);
                }
            
                // Process list of files
                Iterator iterator = fileList.iterator();
                while (iterator.hasNext()) {
                    // Returning here skips the summary and neither finished nor failed is
                    // reported, and an open log file is not closed.
                    if (running == false) {
                        return;
                    }

                    File file = (File) iterator.next();
                    FileType type;
                    String logString;
                    if ((type = DxSynth.detectFormat(file)) != FileType.EMPTY) {
                        logString = new String(" -- is an DX " + FileType.getDescription(type));
                    } else {
                        logString = new String(" ** is not an DX File");
                    }
                    System.out.println(file.getAbsoluteFile());
                    System.out.println(logString);
                    if (createLogFile) {
                        logWriter.println(file.getAbsoluteFile());
                        logWriter.println(logString);
                    }

                    // indexOf scans the list from the start, so this costs time proportional to
                    // the position; it relies on each File appearing once.
                    int step = fileList.indexOf(file);
                    String status = new String(
                        file.getName() + " (" + (step+1) + " of " + totalCount + ")");
                    // Step is zero-based while the text is one-based: the first of 12 files shows
                    // "(1 of 12)" with step 0.
                    progress.setProgress (status, step, totalCount);
        
                    // Try to read file as a DX synth file
                    if (type != FileType.EMPTY) {
                        importedCount++;
                        DxSynth document = new DxSynth(file, type, true, true, true);

                        // Find the list containing the imported voices
                        DxLibrary library = factory.getLibrary();
                        Multi temp = null;

                        // See if the file has already been imported
                        if (library.containsDocument(document)) {
                            // A file already in the library is counted as imported but none of its
                            // objects are added.
                            System.out.println("  -- File already imported");
                            if (createLogFile) {
                                logWriter.println("  -- File already imported");
                            }
                        } else {
                            // Read the file contents
                            try {
                                // A false result still falls through to the import below, so
                                // whatever was read is added to the library.
                                if (document.readFileInto(factory, ignoreFileErrors) == false) {
                                    countFileError();
                                }

                                // Import the file contents to the Library
                                int size = 0;
                                int slot = 0;
                                int count = 0;

                                // Size is the combined voice and performance total so one progress
                                // bar spans both loops.
                                if (document.isBank1Enabled() || document.isBank2Enabled())
                                    size += document.getVoiceBank().getCount();
                                if (document.isPerformanceEnabled())
                                    size += document.getPerformanceBank().getCount();

                                if (document.isBank1Enabled() || document.isBank2Enabled()) {
                                    slot = 0;
                                    // Count is not reset before the performance loop, so
                                    // performances continue numbering after the voices: 32 voices
                                    // and 8 performances give steps 0 to 39 of 40.
                                    count = 0;
                                    while (slot < document.getVoiceBank().getCount()) {
                                        Voice voice = document.getVoiceBank().getVoice(slot);
                                        updateStatus(voice.getName(), count, size);

                                        library.addVoice(factory, voice, promptForAuthor, duplicateAction, duplicateNameAction);
                                        slot++;
                                        count++;
                                    }
                                }

                                if (document.isPerformanceEnabled()) {
                                    slot = 0;
                                    while (slot < document.getPerformanceBank().getCount()) {
                                        Performance performance = document.getPerformanceBank().getPerformance(slot);
                                        updateStatus(performance.getName(), count, size);

                                        library.addPerformance(factory, performance, promptForAuthor, duplicateAction, duplicateNameAction);
                                        slot++;
                                        count++;
                                    }
                                }

                                // addDocument may return null, in which case nothing is saved;
                                // flush still runs.
                                if ((temp = library.addDocument(document)) != null) {
                                    // Save the file to disk
                                    if (temp.isModified()) {
                                        library.save(temp);
                                    }
                                }
                                library.flush();
                            } catch (Exception error) {
                                // A file that fails to read or store is a file error too.
                                ErrorLog.log("Application Error", error);
                                countFileError();
                            }
                        }
                    }
                }

                if (createLogFile) {
                    // Closing logStream first means the PrintStream's buffered text may not reach
                    // the file; the PrintStream close then has nothing open to write to.
                    logStream.close();
                    logWriter.close();
                }
            } catch(FileNotFoundException error) {
                ErrorLog.log("Application Error", error);
            }

            // Tell the user we're done and what we did; slots 1, 5 and 10 stay empty
            String[] lines = new String[11];
            // Values are read again from the wizard map rather than from the fields, so they show
            // what the user chose even if start failed partway.
            lines[0] = new String("Source Directory: " + wizardData.get("sourceDirectory"));
            lines[2] = new String(" ");
            lines[3] = new String("Scan Subdirectories: "
                    + (((Boolean) wizardData.get("scanSubdirectories")).booleanValue() ? "Yes" : "No"));
            lines[4] = new String("Ignore File Errors: "
                    + (((Boolean) wizardData.get("ignoreFileErrors")).booleanValue() ? "Yes" : "No"));
            lines[6] = new String("Create Log File: "
                    + (((Boolean) wizardData.get("createLogFile")).booleanValue() ? "Yes" : "No"));
            lines[7] = new String(" ");
            // Counts reflect only files processed before the loop ended.
            lines[8] = new String("Files Imported: " + importedCount + " out of " + totalCount);
            lines[9] = new String("File Errors: " + errorCount);
            progress.finished(Summary.create(lines, wizardData));
        } catch (Exception error) {
            ErrorLog.log("Application Error", error);
            progress.failed (error.getMessage(), false);
            abort();
        }
    }

    /** Counts a file that failed to read or store, and logs it */
    private void countFileError() {
        // The error message is printed only when logging is on, but the counter and label change
        // either way.
        if (createLogFile) {
            String msg = "  ** File Error";
            System.out.println(msg);
            logWriter.println(msg);
        }
        errorCount++;
        // The label is changed directly on this background thread, unlike the status label and
        // bar, which go through the event thread.
        errorLabel.setBackground(Color.RED);
        errorLabel.setText(new String(" File Errors: " + errorCount));
    }

    /** Stops the import before the next file is processed */
    public final void abort() {
        // Only stops at the next file boundary; the library calls for the current file still
        // complete.
        running = false;
    }

    /**
     * Lists the files of a directory, descending into subdirectories
     * when recursive is set.
     */
    private List collectFiles(File directory, boolean recursive) {
        List files = new ArrayList();
        // listFiles returns null for an unreadable directory or I/O error, which throws here and
        // fails the whole import.
        Iterator iterator = Arrays.asList(directory.listFiles()).iterator();
        while (iterator.hasNext()){
            File file = (File) iterator.next();
            if (file.isFile()) {
                files.add(file);
            } else if (recursive) {
                // Every entry that is not a plain file is treated as a directory when recursing.
                files.addAll(collectFiles(file, recursive));
            }
        }
        return files;
    }

    /**
     * Utility method - runs a Runnable on the event thread, directly if
     * we are the event thread, otherwise synchronously via invokeAndWait
     */
    private static void runOnEventThread (Runnable r) {
        if (EventQueue.isDispatchThread()) {
            // Running directly avoids invokeAndWait, which throws when called from the event
            // thread itself.
            r.run();
        } else {
            try {
                // Blocks the import thread until the UI update has run, so updates appear in
                // order.
                EventQueue.invokeAndWait(r);
            } catch (InvocationTargetException ex) {
                ErrorLog.log("Application Error", ex);
            } catch (InterruptedException ex) {
                ErrorLog.log("Application Error", ex);
            }
        }
    }
}
