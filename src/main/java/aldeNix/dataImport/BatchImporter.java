/*
 * Imports FS1R voice and performance files from a directory into the program's library as the
 * deferred result of a wizard, run off the event dispatch thread. start reads the options from the
 * wizard's settings map, collects the files, and then detects, loads and imports each file in
 * turn, writing each outcome to standard output and, optionally, to a log file. Status and
 * progress changes are wrapped in StatusMessageUpdater and ProgressUpdater and run on the event
 * thread. The running flag, cleared by abort, is checked before each file. The library's importing
 * flag stays set for the whole loop, and a summary with the counts is handed to the progress
 * handle at the end.
 */
package aldeNix.dataImport;

import common.ErrorLog;
import common.FileType;
import common.synth.library.Multi;

import fs1r.FS1rLibrary;
import fs1r.performance.Performance;

import app.format.FS1RVoice;

import aldeNix.AldeNix;
import aldeNix.Fs1rSynth;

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
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.netbeans.api.wizard.displayer.NavProgress;
import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;

final class BatchImporter extends DeferredWizardResult {

    /**
     * Boxed values read from settings; if a key is absent, the first unboxing (such as the
     * createLogFile test) throws NullPointerException, which the outer handler in start turns into
     * a failed result.
     */
    private Boolean scanSubdirectories;
    private Boolean createLogFile;
    private Boolean ignoreFileErrors;
    /**
     * Unboxed as it is assigned, so a missing promptForAuthor key throws at that point.
     */
    private boolean promptForAuthor;
    /**
     * The log stream and writer are opened only when createLogFile is true, and every use of them
     * is guarded by that flag.
     */
    private @SuppressWarnings("FieldCanBeLocal") FileOutputStream logStream;
    private @SuppressWarnings("FieldCanBeLocal") PrintStream logWriter;
    /**
     * Checked only at the top of each file's iteration, so a file already being imported runs to
     * its end before the loop stops.
     */
    private boolean running = true;
    private AldeNix factory;
    /**
     * Counts every file whose format is detected, including files already in the library and files
     * whose import fails.
     */
    private int importedCount = 0;
    private int fileCount = 0;
    /**
     * Raised only through countFileError, which also updates the error label.
     */
    private int errorCount = 0;
    // Status helpers
    private JLabel errorLabel = new JLabel();
    /**
     * Package-private so the updater Runnables can set them from the event thread.
     */
    JLabel statusLabel = new JLabel();
    JProgressBar progressBar = new JProgressBar();
    /**
     * Evaluated once per class load; when assertions are disabled for that class, the event-thread
     * check in start is skipped.
     */
    private static boolean checkDisabled = !Fs1rLibraryBatchImporter.class.desiredAssertionStatus();

    public BatchImporter(AldeNix factory) {
        // Passes true to the DeferredWizardResult constructor, which the wizard library takes as
        // allowing the user to abort the operation.
        super(true);
        this.factory = factory;
    }

    // Helper function to set status bar value.
    private void updateStatus(String message, int step, int total) {
        // StatusMessageUpdater sets the label and then calls updateProgress, so this one call
        // changes both the text and the bar.
        StatusMessageUpdater updater = new StatusMessageUpdater(this, message, step, total);
        runOnEventThread(updater);
    }

    /**
     * Set progress for a JProgressBar.
     * <p><strong>Note:</strong>&nbsp;If total equals -1 the progress bar will
     * go into indeterminate mode ignoring step values.
     */
    public final void updateProgress(int step, int total) {
        // ProgressUpdater takes the total before the step, so the arguments are swapped here on
        // purpose.
        ProgressUpdater updater = new ProgressUpdater(this, total, step);
        runOnEventThread(updater);
    }

    @Override
    public final void start(Map settings, ResultProgressHandle progress) {

        // Init error status
        this.errorLabel.setOpaque(true);
        // Stays green until the first counted error turns it red.
        this.errorLabel.setBackground(Color.GREEN);
        this.errorLabel.setText(" File Errors: 0");

        // Create the status panel
        NavProgress wizardNode = (NavProgress)progress;
        // Cast assumes the handle given is a NavProgress; the components then show in this order:
        // a spacer, the status text, the bar, another spacer, and the error count.
        wizardNode.addComponent(Box.createRigidArea(new Dimension(0, 5)));
        wizardNode.addComponent(this.statusLabel);
        wizardNode.addComponent(this.progressBar);
        wizardNode.addComponent(Box.createRigidArea(new Dimension(0, 5)));
        wizardNode.addComponent(this.errorLabel);

        // The import must not run on the event dispatch thread
        if (!checkDisabled && EventQueue.isDispatchThread()) {
            // Thrown before the try block, so it leaves start instead of being reported through
            // progress.failed.
            throw new AssertionError();
        }
        try {
            try {
                String sourceDirectory = (String) settings.get("sourceDirectory");
                this.scanSubdirectories = (Boolean) settings.get("scanSubdirectories");
                this.createLogFile = (Boolean) settings.get("createLogFile");
                this.ignoreFileErrors = (Boolean) settings.get("ignoreFileErrors");
                this.promptForAuthor = (Boolean) settings.get("promptForAuthor");
                String duplicateAction = (String) settings.get("duplicateAction");
                // Each option string becomes an int code; both codes are passed unchanged to every
                // importVoice and importPerformance call.
                int duplicateActionOption = Fs1rLibraryBatchImporterImportOptionsPage.getImportOptionFromString(duplicateAction);
                String duplicateNameAction = (String) settings.get("duplicateNameAction");
                int duplicateNameOption = Fs1rLibraryBatchImporterImportOptionsPage.getImportOptionFromString(duplicateNameAction);

                // Collect the list of files to process
                File sourceDir = new File(sourceDirectory);
                // Only regular files are listed; directories are descended into only when
                // scanSubdirectories is true. They are listed before the log file is made, so
                // that it is not among them.
                List<File> fileList = collectFiles(sourceDir, this.scanSubdirectories);
                // Fixed here, so the "n of m" text and the summary use the count taken before any
                // file is read.
                this.fileCount = fileList.size();

                if (this.createLogFile) {
                    // Written at the top of the source directory; if it cannot be created, the
                    // inner catch logs the error, the loop is skipped, and the summary is still
                    // produced.
                    this.logStream = new FileOutputStream(sourceDirectory + File.separator + "Log File.txt");
                    this.logWriter = new PrintStream(this.logStream);
                }

                // The program's library takes the items; its views are refreshed once, at the end.
                this.factory.getLibrary().setImporting(true);

                // Perform the import.
                for (File fileItem : fileList) {
                    // Special check for cancelled import
                    if (!this.running) {
                        // Returning skips the log close and the summary, so progress is never
                        // finished; the finally block still clears the library's importing flag.
                        return; // BAIL, BAIL, BAIL
                    }
                    // Check the file to see if it appears to be a Fs1r file.
                    FileType formatType = Fs1rSynth.detectFormat(fileItem);
                    String messageText;
                    // EMPTY marks a file that detectFormat did not recognise; such files are
                    // reported but not loaded.
                    if (FileType.EMPTY != formatType) {
                        messageText = " -- is an FS1R " + FileType.getDescription(formatType);
                    } else {
                        messageText = " ** is not an FS1R File";
                    }
                    System.out.println(fileItem.getAbsoluteFile());
                    System.out.println(messageText);
                    if (this.createLogFile) {
                        this.logWriter.println(fileItem.getAbsoluteFile());
                        this.logWriter.println(messageText);
                    }

                    // Zero-based position, e.g. the third of 10 files gives index 2, the text "(3
                    // of 10)" and progress 2 of 10.
                    int importCount = fileList.indexOf(fileItem);
                    progress.setProgress(new String(fileItem.getName() + " (" + (importCount + 1) + " of " + this.fileCount + ")"), importCount, this.fileCount);

                    // If it looks alright try and open it
                    if (FileType.EMPTY != formatType) {
                        // Counted before the duplicate check and the load, so skipped and failing
                        // files are included.
                        ++this.importedCount;
                        // Create the file handler object (the synth)
                        Fs1rSynth import_synth = new Fs1rSynth(fileItem, formatType);
                        // Get the library to import into and check whether the file is already there.
                        FS1rLibrary importerData = this.factory.getLibrary();
                        // Files already in the library are skipped entirely.
                        if (importerData.containsDocument(import_synth)) {
                            System.out.println("  -- File already imported");
                            if (this.createLogFile) {
                                this.logWriter.println("  -- File already imported");
                            }
                        } else {

                            try {
                                // Load the file into the synth
                                boolean result = import_synth.loadFile(this.factory, true, !this.ignoreFileErrors);
                                // A false result is counted as a file error, but the voices and
                                // performances the synth holds are still imported below.
                                if (!result) {
                                    if (this.createLogFile) {
                                        System.out.println("  ** File Error");
                                        this.logWriter.println("  ** File Error");
                                    }
                                    countFileError();
                                }

                                // Set up to get status for each file
                                int currentItem = 0;
                                // One count spans both loops, e.g. 32 voices and 16 performances
                                // give status steps 0 to 47 out of 48, performances following
                                // voices.
                                int totalItems = 0;
                                if (import_synth.hasVoices()) {
                                    totalItems += import_synth.getVoices().getCount();
                                }
                                if (import_synth.hasPerformances()) {
                                    totalItems += import_synth.getPerformances().getCount();
                                }

                                if (import_synth.hasVoices()) {
                                    for (int x = 0; x < import_synth.getVoices().getCount(); ++x) {
                                        FS1RVoice voiceItem = import_synth.getVoices().getVoice(x);
                                        // Post-increment sends the item's zero-based index before
                                        // moving on to the next item.
                                        this.updateStatus(voiceItem.getName(), currentItem++, totalItems);
                                        importerData.importVoice(this.factory, voiceItem, this.promptForAuthor, duplicateActionOption, duplicateNameOption);
                                    }
                                }
                                if (import_synth.hasPerformances()) {
                                    for (int x = 0; x < import_synth.getPerformances().getCount(); ++x) {
                                        Performance performanceItem = import_synth.getPerformances().getPerformance(x);
                                        this.updateStatus(performanceItem.getName(), currentItem++, totalItems);
                                        importerData.importPerformance(this.factory, performanceItem, this.promptForAuthor, duplicateActionOption, duplicateNameOption);
                                    }
                                }

                                // addDocument may return null; a returned Multi is saved only if
                                // it reports a modification.
                                Multi currentMulti = importerData.addDocument(import_synth);
                                // Commit Multi if needed
                                if (null != currentMulti) {
                                    if (currentMulti.isModified()) {
                                        importerData.save(currentMulti);
                                    }
                                }

                                // Flushed after each file, so items already imported are committed
                                // even if a later file fails.
                                importerData.flush();
                            } catch (Exception ex) {
                                // Per-file failures are logged, as a file that is not an FS1R
                                // file is, and counted; the loop moves on to the next file.
                                ErrorLog.log("Application Error", ex);
                                System.out.println("  ** File Error: " + ex.getMessage());
                                if (this.createLogFile) {
                                    this.logWriter.println("  ** File Error: " + ex.getMessage());
                                }
                                // Only exceptions inside one file's load or import land here; the
                                // loop then continues with the next file.
                                countFileError();
                            }
                        } // close else
                    } // close else/if for a valid Fs1r file
                } // close for
                // Reached only when the loop runs to its end without cancellation.
                if (this.createLogFile) {
                    this.logStream.close();
                    this.logWriter.close();
                }
            } catch (FileNotFoundException ex) {
                ErrorLog.log("Application Error", ex);
            } finally {
                // Runs on normal completion, on the cancel return, and on any exception, so the
                // library never stays in importing mode.
                this.factory.getLibrary().setImporting(false);
            }

            // Create some result data for the wizard
            Map retvals = settings;
            Boolean scanSubdirectoriesOption = (Boolean) retvals.get("scanSubdirectories");
            Boolean ignoreFileErrorsOption = (Boolean) retvals.get("ignoreFileErrors");
            Boolean createLogFileOption = (Boolean) retvals.get("createLogFile");

            // The counts shown are the fields at this point, so "Files Imported" reports detected
            // files rather than only newly added ones.
            String messageText[] = {
                new String("Source Directory: " + retvals.get("sourceDirectory")),
                null,
                new String(" "),
                new String("Scan Subdirectories: " + (scanSubdirectoriesOption.booleanValue() ? "Yes" : "No")),
                new String("Ignore File Errors: " + (ignoreFileErrorsOption.booleanValue() ? "Yes" : "No")),
                null,
                new String("Create Log File: " + (createLogFileOption.booleanValue() ? "Yes" : "No")),
                new String(" "),
                new String("Files Imported: " + this.importedCount + " out of " + this.fileCount),
                new String("File Errors: " + this.errorCount),
                null
            };

            progress.finished(Summary.create(messageText, retvals));
        } catch (Exception ex) {
            ErrorLog.log("Application Error", ex);
            // Any exception from setup, the loop outside the per-file catch, or the summary ends
            // the wizard as failed with the exception's message.
            progress.failed(ex.getMessage(), false);
            abort();
        }
    }

    /**
     * Counts a file error and shows the count.
     */
    private void countFileError() {
        // Called from the worker thread and changes the label directly, not through
        // runOnEventThread.
        ++this.errorCount;
        this.errorLabel.setBackground(Color.RED);
        this.errorLabel.setText(" File Errors: " + this.errorCount);
    }

    /**
     * Stops the import operation.
     */
    public final void abort() {
        // Takes effect at the next file boundary in start.
        this.running = false;
    }

    /**
     * Will collect all files in source store
     */
    private List collectFiles(File source, boolean scanSubdirs) {
        List fileList = new ArrayList();
        // listFiles returns null when source is not a readable directory; Arrays.asList then
        // throws NullPointerException, which start reports as a failure.
        List fsStore = Arrays.asList(source.listFiles());
        for (Object x : fsStore) {
            File newSource = (File) x;
            // Make sure it is a file. Otherwise recurse if needed
            if (!newSource.isFile()) {
                // Anything that is not a regular file, such as a directory, is recursed into only
                // when subdirectories are wanted; otherwise it is dropped. Files are added
                // depth-first in listFiles order.
                if (scanSubdirs) {
                    // Add subdir files
                    fileList.addAll(this.collectFiles(newSource, scanSubdirs));
                }
            } else {
                // Just add the file
                fileList.add(newSource);
            }
        }
        return(fileList);
    }

    private static void runOnEventThread(Runnable r) {
        // Runs the task directly on the event thread, because invokeAndWait throws an Error when
        // it is called from that thread.
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            try {
                // Blocks the worker until the UI change is done, so updates are applied in the
                // order they are made.
                EventQueue.invokeAndWait(r);
            } catch (InvocationTargetException e) {
                // An exception thrown by the Runnable, such as ProgressUpdater's
                // IllegalArgumentException, arrives wrapped here and is only logged.
                ErrorLog.log("Application Error", e);
            } catch (InterruptedException e) {
                ErrorLog.log("Application Error", e);
            }
        }
    }
}
