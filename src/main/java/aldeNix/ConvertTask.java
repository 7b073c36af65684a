package aldeNix;

import common.AppInfo;
import common.ComponentThread;
import common.ErrorLog;
import common.FileType;
import common.synth.Settings;
import common.synth.sysex.EditBufferSession;
import app.synth.io.BankFiles;
import app.synth.io.SysexFile;
import riff.parser.BankFileReader;
import app.synth.model.Voice;
import alveVio.DxSynth;
import fs1r.performance.Performance;
import app.format.FS1RVoice;
import app.midi.events.ThreadUtil;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;

/**
 * A thread object for converting DX7 data to FS1R DATA.
 */
final class ConvertTask extends ComponentThread {

   /**
    * The parent component for modal dialogs.
    */
   private Component parent;

   /**
    * The owning synthesiser.
    */
   private Fs1rSynth owner;

   /**
    * Creates a thread to convert DX7 data.
    *
    * @param  synth      The owning synthesiser.
    * @param  component  The owning component.
    * @param  parent     The parent component.
    */
   ConvertTask(Fs1rSynth synth, Component component, Component parent) {
      super(component);
      this.owner = synth;
      this.parent = parent;
   }

   /**
    * Converts data from a DX7 to FS1R format.
    */
   @Override
   public final void run() {

      DxSynth midiSynth;
      SysexFile syx;
      BankFileReader reader;
      ProgressMonitor progress = null;
      boolean bankDump;

      // The target file type is set before any input is read, so it is changed even when the input
      // is not recognised and the method returns early.
      owner.setFileType(FileType.FS1R_SYX);

      try {

         // load the file for conversion

         if (SysexFile.isSysexFile(owner.getFile())) {

            // Sysex bank dumps are read as SYX data; the DX7_SQ path below is the only one that
            // skips the second flag.
            midiSynth =
               new DxSynth(owner.getFile(), FileType.SYX, true, true, false);

            syx = new SysexFile();
            syx.readDump(owner.getFile(), midiSynth, Settings.dumpMode);

            // The result of this call is discarded; only the bank-dump flag below decides how
            // voices are sent.
            syx.isPerformanceDump();
            bankDump = syx.isBankDump();

         } else if (BankFiles.isBankFile(owner.getFile())) {

            midiSynth =
               new DxSynth(owner.getFile(), FileType.SYX, true, true, false);

            syx = new SysexFile();
            syx.readDump(owner.getFile(), midiSynth, Settings.dumpMode);

            syx.isPerformanceDump();
            bankDump = syx.isBankDump();

         } else if (BankFileReader.isBankFile(owner.getFile())) {

            midiSynth =
               new DxSynth(owner.getFile(), FileType.DX7_SQ, true, false, false);

            reader = new BankFileReader();
            reader.loadInto(owner.getFile(), midiSynth);
            // Voices loaded this way are always sent as single voices, never as a bank dump.
            bankDump = false;

         } else {
            // Unrecognised input ends the task silently, before the edit buffer session starts, so
            // the finally block still ends a session that was never begun.
            return;
         }

         // begin an edit buffer session
         EditBufferSession.begin();

         // convert dx7 data
         progress = new ProgressMonitor(parent,
               "Converting DX7 to FS1R Format. Please Wait ...", "", 0,
               midiSynth.getVoiceBank().getCount());

         // With both popup delays at zero the monitor appears at once instead of waiting to
         // estimate the run time.
         progress.setProgress(0);
         progress.setMillisToDecideToPopup(0);
         progress.setMillisToPopup(0);

         Voice voice;

         for (int n = 0; n < midiSynth.getVoiceBank().getCount(); n++) {

            // update the data ...
            voice = midiSynth.getVoiceBank().getVoice(n);

            progress.setProgress(n);
            progress.setNote(voice.toString());

            // select convert voice ...
            Fs1rSynth.sendSettings(voice, bankDump);
            // Each voice goes out to the edit buffer and is read back from it; the pause gives the
            // synthesiser time to take the settings before readVoice is called.
            ThreadUtil.sleep(100);

            // copy convert voice ...
            FS1RVoice fs1rVoice = owner.readVoice(0, 0);
            // The voice read back from the edit buffer replaces entry n, so owner.voices must hold
            // at least as many entries as the DX7 voice bank.
            owner.voices.put(fs1rVoice, n);
         }

         // check for performances; if none create one
         // from the voice data possible.

         Performance fs1rPerf;
         app.performance.Performance dx7Perf;

         // Performances are copied when the DX7 data has them; otherwise one performance is built
         // per voice, so owner.performances must be at least as large as whichever bank is walked.
         if (midiSynth.isPerformanceEnabled()) {

            // copy the performance data
            for (int n = 0; n < midiSynth.getPerformanceBank().getCount(); n++) {

               dx7Perf = midiSynth.getPerformanceBank().getPerformance(n);
               fs1rPerf = owner.performances.getPerformance(n);
               fs1rPerf.importPerformance(dx7Perf);
            }

         } else {

            // build the performances from the voice data
            for (int n = 0; n < midiSynth.getVoiceBank().getCount(); n++) {

               voice = midiSynth.getVoiceBank().getVoice(n);
               fs1rPerf = owner.performances.getPerformance(n);
               fs1rPerf.importVoice(voice);
            }
         }

         // finish conversion

         owner.refresh();

      } catch (Exception error) {

         // Any failure ends the conversion without calling finishConversion; entries already
         // replaced stay replaced.
         ErrorLog.log("Application Error", error);
         JOptionPane.showMessageDialog(parent, error.getMessage(),
               AppInfo.getAppName()+" Error", JOptionPane.ERROR_MESSAGE);

      } finally {
         if (progress != null)
            progress.close();
         // Runs on every exit path so the edit buffer session is always closed, including the
         // early return.
         EditBufferSession.end();
      }
   }

    /**
     *  Nothing to do on completion.
     */
    @Override
    public final void finish() {
    }
}
