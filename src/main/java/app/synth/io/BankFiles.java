package app.synth.io;

import app.synth.model.Voice;
import app.synth.model.VoiceCollection;

import alveVio.DxSynth;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class BankFiles
{
   /**
    * Determines if the supplied <tt>File</tt> is a proper 32 voice bank.
    * This performs some simple checks on the file contents and file size.
    * @param f The <tt>File</tt> to detect.
    * @return True if the file looks like a 32 voice bank.
    * @throws IOException If a read fails while detecting.
    */
   public static boolean isBankFile(File f) throws IOException
   {
      // 4096 is 32 entries of 128 bytes. A file of 4097 bytes is also accepted, and its final byte
      // is never read.
      if ((f.length() == 4096) || (f.length() == 4097))
      {
         byte bytes[] = new byte[4096];

         FileInputStream inStream = new FileInputStream(f);
         // A single read may return fewer bytes than requested, and any bytes not read stay zero
         // and fail the name check.
         inStream.read(bytes);

         // The last ten bytes of every 128-byte entry must be printable
         for (int i = 118; i < bytes.length; i += 128)
         {
            for (int j = 0; j < 10; j++)
            {
               // Bytes are signed, so values 128-255 show up as negative numbers and fail the "<
               // 32" test.
               if ((bytes[i + j] < 32) || (bytes[i + j] > 127))
               {
                  inStream.close();
                  return false;
               }
            }
         }

         inStream.close();

         return true;
      }
      // Wrong size for a 32 voice bank
      else
      {
         return false;
      }
   }

   /*
    * Reads 32 packed voices from the file into the synth's voice bank.
    */
   public static boolean loadBank(File f, DxSynth synth) throws IOException
   {
      VoiceCollection voices = synth.getVoiceBank();
      Voice v;

      FileInputStream inStream = new FileInputStream(f);

      for (int i = 0; i < 32; i++)
      {
        v = voices.getVoice(i);
        v.readFull(inStream);
      }

      inStream.close();

      return true;
   }
}

// end of file
