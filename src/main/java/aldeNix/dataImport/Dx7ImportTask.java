/*
 * Converts each DX7 voice file found under a source directory into an FS1R sysex file under the
 * destination, running off the event thread as the wizard's deferred result. start reads its
 * options from the settings map and collects the files. For each file it picks a reader by the
 * first matching format test and loads the file into a DxSynth. It then sends each voice through
 * Fs1rSynth, reads the FS1R voice back, builds performances and saves. Extra labels and a bar show
 * progress through the two updater classes. abort clears a flag that both loops check, and
 * counters fill the closing summary.
 */
package aldeNix.dataImport;

import common.AppInfo;
import common.ErrorLog;
import common.FileType;

import common.synth.sysex.EditBufferSession;

import app.format.FS1RVoice;
import app.midi.events.ThreadUtil;
import app.synth.io.BankFiles;
import app.synth.io.SysexFile;
import riff.parser.BankFileReader;
import app.synth.model.Voice;
import alveVio.DxSynth;
import aldeNix.Fs1rSynth;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.netbeans.api.wizard.displayer.NavProgress;
import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;

final class Dx7ImportTask
   extends DeferredWizardResult
   {    
   /**
    * Options copied from the settings map. They are unboxed where they are used, so a key missing
    * from the map throws NullPointerException at its first use.
    */
   private Boolean scanSubdirectories;
   private Boolean createLogFile;
   private Boolean ignoreFileErrors;
   private Boolean ignoreMidiErrors;

   /**
    * Cleared only by abort. It is checked before each file and before each voice, so a stop takes
    * effect between steps rather than inside one.
    */
   private boolean running = true;
      
   /**
    * Opened only when createLogFile is set, and every write to logWriter sits behind the same
    * test.
    */
   private FileOutputStream logStream;
   private PrintStream logWriter;
   private Component parentComponent;

   /**
    * Counters for the summary. totalFiles counts every collected file, DX7 or not. filesImported
    * counts files recognised as DX7 data and is incremented before loading, so a file that later
    * fails is still counted.
    */
   private int filesImported = 0;
   private int totalFiles = 0;
   private int fileErrorCount = 0;
   private int midiErrorCount = 0;
   
      // UI Components
   JLabel messageLabel = new JLabel();
   private JLabel fileErrorLabel = new JLabel();
   private JLabel midiErrorLabel = new JLabel();
   /**
    * Package-private, like messageLabel, so ProgressBarUpdater can set the bar and
    * ProgressMessageUpdater the label from the event thread.
    */
   JProgressBar progressBar = new JProgressBar();


   /**
    * Passing true to DeferredWizardResult marks the task as abortable, so the wizard can call
    * abort while start runs.
    */
   public Dx7ImportTask(Component parentComponent)
      { 
      super(true);
      this.parentComponent = parentComponent;
      }
   
   /**
    * Runs the whole import in one call on a worker thread. It ends by calling finished or failed
    * on the handle, except when the file loop sees running cleared and returns early.
    */
   @Override
   public final void start(Map settings, ResultProgressHandle progress)
      {
      // Both error labels start green with a zero count and turn red once an error of their kind
      // is counted.
      fileErrorLabel.setOpaque(true);
      fileErrorLabel.setBackground(Color.GREEN);    
      fileErrorLabel.setText(" File Errors: 0");
      midiErrorLabel.setOpaque(true);
      midiErrorLabel.setBackground(Color.GREEN);        
      midiErrorLabel.setText(" MIDI Errors: 0");     
      
      /**
       * Add custom components
       */

      NavProgress myProgress = (NavProgress) progress;
      // Extra rows under the wizard's own progress display, in order: spacer, message label, bar,
      // file error label and MIDI error label, with spacers between. addComponent comes from
      // NavProgress, hence the cast above.
      myProgress.addComponent(Box.createRigidArea(new Dimension(0, 5)));
      myProgress.addComponent(messageLabel);
      myProgress.addComponent(progressBar);
      myProgress.addComponent(Box.createRigidArea(new Dimension(0, 5)));
      myProgress.addComponent(fileErrorLabel);
      myProgress.addComponent(Box.createRigidArea(new Dimension(0, 5)));
      myProgress.addComponent(midiErrorLabel);
      
      
      // Only checked when assertions are enabled. The loop sleeps and blocks on invokeAndWait,
      // which would freeze the interface if it ran on the event thread.
      assert !EventQueue.isDispatchThread();
      
      try 
         {
         try 
            {
            // Keys match the component names set on the wizard pages.
            String sourceDirectoryName = (String)settings.get("sourceDirectory");  //$NON-NLS-1$
            String destinationDirectoryName = (String)settings.get("destinationDirectory");  //$NON-NLS-1$
            
            this.scanSubdirectories = (Boolean)settings.get("scanSubdirectories");  //$NON-NLS-1$
            this.createLogFile = (Boolean)settings.get("createLogFile");  //$NON-NLS-1$
            this.ignoreFileErrors = (Boolean)settings.get("ignoreFileErrors");  //$NON-NLS-1$
            this.ignoreMidiErrors = (Boolean)settings.get("ignoreMidiErrors");  //$NON-NLS-1$
                         
            // The total comes from the full scan before any file is processed, so progress counts
            // include files that are not DX7 data. The scan comes before the log file is made, so
            // that it is not listed when the destination is the source directory.
            List files = collectFiles(new File(sourceDirectoryName), scanSubdirectories);
            // Fixed before the loop, so the progress denominator stays the same while files are
            // processed.
            totalFiles = files.size();

            // If the log file cannot be opened, the FileNotFoundException skips the whole import
            // and goes straight to the summary. The summary then shows every count at zero except
            // totalFiles.
            if (createLogFile)
               {
               logStream = new FileOutputStream(destinationDirectoryName + File.separator + "Log File.txt");
               logWriter = new PrintStream(logStream);
               }
         
            try 
               {  
               // Paired with EditBufferSession.end in the finally below, so the session ends even
               // when the loop throws or returns early.
               EditBufferSession.begin();
               
               fileLoop:
               for (Iterator i = files.iterator(); i.hasNext();)
                  {
                  // After an abort this returns out of start. The finally still ends the session,
                  // but the log close and the summary below are skipped.
                  if (!running)
                     return;
                  
                  File sourceFile = (File)i.next();
                  // Path relative to the source directory, keeping its leading separator, mapped
                  // onto the destination with a .SYX extension. For example, source /in, file
                  // /in/banks/a.dx7 and destination /out give /out/banks/a.SYX. A name with no dot
                  // just gets .SYX appended.
                  String fileName = sourceFile.getPath().substring(sourceDirectoryName.length(), sourceFile.getPath().length());
                  String sysexName = destinationDirectoryName + fileName;
                  int extensionIndex = sysexName.lastIndexOf('.');
                  sysexName = (extensionIndex >= 0 ? sysexName.substring(0, extensionIndex) : sysexName) + ".SYX"; //$NON-NLS-1$
                     
                  boolean isValidDx7File = false;
                  String message;
                  File destinationFile = new File(sysexName);
               
                  // The tests run in this order and the first match decides the message. The same
                  // order is repeated below to choose the reader.
                  if (SysexFile.isSysexFile(sourceFile))
                     {
                     message = " -- is a DX7 SYSEX File, converting to " + sysexName;
                     isValidDx7File = true;
                     }
                  else if (BankFiles.isBankFile(sourceFile))
                     {
                     message =  " -- is a DX7 Bulk File, converting to " + sysexName;
                     isValidDx7File = true;
                     }
                  else if (BankFileReader.isBankFile(sourceFile))
                     {
                     message =  " -- is a DX7 MIDI Quest Bulk File, converting to " + sysexName;
                     isValidDx7File = true;
                     }
                  else
                     {
                     message = " ** is not a DX7 File";     
                     }
  
                  // Each file's path and verdict go to standard output and, when logging, to the
                  // log file.
                  System.out.println(sourceFile.getAbsoluteFile());
                  System.out.println(message);
                  
                  if (createLogFile)
                     {
                     logWriter.println(sourceFile.getAbsoluteFile());
                     logWriter.println(message);               
                     }
               
                  // Position found by searching the list. For example, the third of ten files
                  // gives index 2, shown as (3 of 10) with progress 2 out of 10.
                  int fileIndex = files.indexOf(sourceFile);
              
                  progress.setProgress(sourceFile.getName() + " (" + (fileIndex + 1) + " of " + totalFiles + ")", fileIndex, totalFiles);

                  if (isValidDx7File)
                     {
                     filesImported++;
                
                     // Unboxed local copies of the options, used by the error handling below.
                     Component parent = parentComponent;
                     boolean log = createLogFile;
                     boolean ignoreErrors = ignoreFileErrors;
                     DxSynth newDxSynth = null;
                     boolean isBankDump = false;                     
                     // A fresh FS1R target for each file, tied to the destination path. Converted
                     // voices and performances are collected into it and written by save.
                     Fs1rSynth fs1rSynth = new Fs1rSynth(destinationFile, FileType.FS1R_SYX);
                        
                     try
                        {
                        // Sysex and bulk files are read the same way through SysexFile.readDump,
                        // which also reports whether the data was a bank dump. The third format is
                        // loaded by BankFileReader and leaves isBankDump false.
                        if (SysexFile.isSysexFile(sourceFile))
                           {
                           newDxSynth = new DxSynth(sourceFile, FileType.SYX, true, true, false);
                                 
                           SysexFile s = new SysexFile();
                           s.readDump(sourceFile, newDxSynth, ignoreErrors);
                           s.isPerformanceDump();
                           isBankDump = s.isBankDump();
                           }
                        else if (BankFiles.isBankFile(sourceFile))
                           {
                           newDxSynth = new DxSynth(sourceFile, FileType.SYX, true, true, false);
                              
                           SysexFile s = new SysexFile();
                           s.readDump(sourceFile, newDxSynth, ignoreErrors);
                           s.isPerformanceDump();
                           isBankDump = s.isBankDump();                              
                           }
                        else if (BankFileReader.isBankFile(sourceFile))
                           {   
                           newDxSynth = new DxSynth(sourceFile, FileType.DX7_SQ, true, false, false);
                           
                           BankFileReader sqD = new BankFileReader();
                           sqD.loadInto(sourceFile, newDxSynth);
                           }
                        else
                           {
                           continue;
                           }
                        }
                     catch (Exception e)
                        {       
                        ErrorLog.log("Application Error", e);
                        
                        if (log)
                           {
                           System.out.println("  ** File Error: " + e.getMessage());
                           logWriter.println("  ** File Error: " + e.getMessage());
                           }
                                      
                        fileErrorCount++;    
                                    
                        fileErrorLabel.setBackground(Color.RED);    
                        fileErrorLabel.setText(" File Errors: " + fileErrorCount);
                        
                        // When file errors are not ignored, the handle is marked failed and abort
                        // clears running, which the voice loop and the file loop then check.
                        if (!ignoreErrors)
                           {
                           progress.failed(e.getMessage() + " on file " + sourceFile.getPath(), false);   //$NON-NLS-1$
                           abort();                           
                           }                      
                        }
                                    
                        
                     // Converts each DX7 voice in bank order; j is also the FS1R voice and
                     // performance slot.
                     int voices = newDxSynth.getVoiceBank().getCount();
                     for (int j = 0; j < voices; j++)
                        {
                        // On abort, skips this file's performances and save; the file loop's own
                        // check then returns.
                        if (!running)
                           continue fileLoop;                     

                        Voice v = newDxSynth.getVoiceBank().getVoice(j);
   
                        String voiceName = v.toString();
   
                        // Runs on the event thread and waits there, showing the voice name on the
                        // message label and setting the bar to j out of voices.
                        Runnable r = new ProgressMessageUpdater(this, voiceName, j, voices);
                        runOnEventThread(r);
   
                        // Voices named INIT VOICE are not sent, so their slot gets no converted
                        // voice. In the controller branch below they still get a performance.
                        if (v.getName().equals("INIT VOICE")) //$NON-NLS-1$
                           continue;
                                    
                        try 
                           {
                           // Sends the DX7 voice through Fs1rSynth and pauses. It then reads the
                           // converted voice back from slot 0, 0 and stores it under index j.
                           Fs1rSynth.sendSettings(v, isBankDump);
                           ThreadUtil.sleep(100);  
                        
                           FS1RVoice fs1rVoice = fs1rSynth.readVoice(0, 0);
                           fs1rSynth.getVoices().put(fs1rVoice, j);
                           }
                        catch (Exception e)
                           {
                           ErrorLog.log("Application Error", e);
                           
                           if (log)
                              logWriter.println(" ** Error converting DX7 Voice: " + v.toString());

                           midiErrorCount++;
                           midiErrorLabel.setBackground(Color.RED);
                           midiErrorLabel.setText(" MIDI Errors: " + midiErrorCount);
                                           
                           if (!ignoreMidiErrors)
                              {
                              continue fileLoop;
                              }
                           }
                        }
   
                        // Build Performances
                     if (newDxSynth.isPerformanceEnabled())
                        {
                        for (int j = 0; j < newDxSynth.getPerformanceBank().getCount(); j++)
                           {
                           app.performance.Performance p = newDxSynth.getPerformanceBank().getPerformance(j);
                           fs1r.performance.Performance fs1rPerf = fs1rSynth.getPerformances().getPerformance(j);
                           fs1rPerf.importPerformance(p);
                           } 
   
                        }
                     else
                        {
                              // Build Controller Performance
                        for (int j = 0; j < newDxSynth.getVoiceBank().getCount(); j++)
                           {
                           Voice v = newDxSynth.getVoiceBank().getVoice(j);
                           fs1r.performance.Performance fs1rPerf = fs1rSynth.getPerformances().getPerformance(j);
                           fs1rPerf.importVoice(v);
                           }                           
                        }

                     // Destination subdirectories mirror the source tree and are created before
                     // saving. A write failure is logged but not counted in fileErrorCount.
                     try 
                        {
                        if (destinationFile.getParentFile().exists() == false)
                           {
                           destinationFile.getParentFile().mkdirs();
                           }
                  
                        fs1rSynth.save();                   
                        }
                     catch (IOException e)
                        {
                        ErrorLog.log("Application Error", e);
                        
                        if (log)
                           {
                           logWriter.println("  ** Error Writing Destination File");
                           }                                          
                        }                     
                     } 
                  }
               }
            catch (Exception e)
               {
               ErrorLog.log("Application Error", e);
               JOptionPane.showMessageDialog(parentComponent, e.getMessage(), AppInfo.getAppName() + " Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
               }
            finally
               {
               EditBufferSession.end();
               }
         
            // Reached only when the loop ends normally or through the catch above.
            if (createLogFile)
               {
               logStream.close();
               logWriter.close();
               }
            }
         catch (FileNotFoundException e)
            {
            ErrorLog.log("Application Error", e);
            }
      
         // Eleven summary lines: the two directories, a blank, the four options read again from
         // the settings map, a blank, then the three counters.
         String[] summary = new String[11];   //$NON-NLS-1$
         summary[0]  = new String("Source Directory: " + settings.get("sourceDirectory"));   //$NON-NLS-1$  //$NON-NLS-2$
         summary[1]  = new String("Destination Directory: " + settings.get("destinationDirectory"));   //$NON-NLS-1$  //$NON-NLS-2$
         summary[2]  = new String(" ");  //$NON-NLS-1$
         
         boolean b = ((Boolean)settings.get("scanSubdirectories")).booleanValue();  //$NON-NLS-1$
         summary[3]  = new String("Scan Subdirectories: " + (b ? "Yes" : "No"));   //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
         
         b = ((Boolean)settings.get("ignoreFileErrors")).booleanValue();  //$NON-NLS-1$
         summary[4]  = new String("Ignore File Errors: " + (b ? "Yes" : "No"));  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
         
         b = ((Boolean)settings.get("ignoreMidiErrors")).booleanValue();   //$NON-NLS-1$
         summary[5]  = new String("Ignore Midi Errors: " + (b ? "Yes" : "No")); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
         
         b = ((Boolean)settings.get("createLogFile")).booleanValue();   //$NON-NLS-1$
         summary[6]  = new String("Create Log File: " + (b ? "Yes" : "No")); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
             
         summary[7]  = new String(" ");                                     //$NON-NLS-1$
         
         summary[8]  = new String("Files Imported: " + filesImported + " out of " + totalFiles);  //$NON-NLS-1$  //$NON-NLS-2$
         
         summary[9]  = new String("File Errors: " + fileErrorCount);    //$NON-NLS-1$
         summary[10]  = new String("MIDI Errors: " + midiErrorCount);      //$NON-NLS-1$
         
         // The summary carries the settings map as the wizard's result.
         Summary sum = Summary.create(summary, settings);
         progress.finished(sum);
         }
      catch (Exception e)
         {
         ErrorLog.log("Application Error", e);
         
         progress.failed(e.getMessage(), false);
         abort();
         }
      }

   /**
    * Only clears the flag. The worker stops at its next check, before the next file or voice, so a
    * voice already being sent finishes first.
    */
   public final void abort() 
      {
      running = false;
      }
   
    /**
    * Recursively collect all files in a directory, optionally scanning subdirectories.
    */
   private List collectFiles(File directory, boolean recurse)
      {
      List files = new ArrayList();
   
      File[] childFiles = directory.listFiles();
      List children = Arrays.asList(childFiles);
   
      // Files come depth first in listFiles order, so a subdirectory's files take the place where
      // the subdirectory was listed. Without recursion, subdirectories are dropped.
      for (Iterator i = children.iterator(); i.hasNext();)
         {
         File file = (File)i.next();
         if (file.isFile())
            {
            files.add(file);
            }
         else if (recurse)
            {
            files.addAll(collectFiles(file, recurse));
            }
         }
      return files;
      }

   /**
    * Passes step and total on to ProgressBarUpdater, whose constructor takes the maximum first.
    */
   public final void updateProgress(int step, int total)
      {
      Runnable r = new ProgressBarUpdater(this, total, step);
      
      runOnEventThread(r);
      }
      
   /**
    * Runs r directly when already on the event thread, since invokeAndWait throws an Error there.
    * Otherwise it blocks until r has run, logging any exception or interruption instead of passing
    * it on.
    */
   private static void runOnEventThread(Runnable r)
      {
      if (EventQueue.isDispatchThread())
         {
         r.run();
         }
      else
         {
         try
            {
            EventQueue.invokeAndWait(r);
            }
         catch (InvocationTargetException e)
            {
            ErrorLog.log("Application Error", e);
            }
         catch (InterruptedException e)
            {
            ErrorLog.log("Application Error", e);
            }               
         }      
      }    
   }
