package app.synth.io;

import app.performance.Performance;
import app.performance.PerformanceCollection;
import app.synth.model.Voice;
import app.synth.model.VoiceCollection;

import common.synth.sysex.ChecksumException;

import alveVio.DxSynth;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads and writes Yamaha DX system exclusive dumps.
 */
public final class SysexFile
{
   private int groupIndex;
   private boolean singleVoiceMode;
   private boolean multiVoiceMode;
   private boolean performanceMode;
   private boolean bankDump;

   /**
    * Writes the 32 performances of the given collection as one dump.
    */
   public static void writeBank(OutputStream outStream, PerformanceCollection perfCol) throws IOException
   {
      // The checksum covers the 10-byte name and all performance data but not the six header
      // bytes. It is the two's complement of the sum, masked to 7 bits.
      int checksum = 0;

      outStream.write((byte)0xF0);
      outStream.write((byte)0x43);
      outStream.write((byte)0x00);
      outStream.write((byte)0x7E);
      outStream.write((byte)0x0C);
      outStream.write((byte)0x6A);

      outStream.write((byte) 'L');
      outStream.write((byte) 'M');
      outStream.write((byte) ' ');
      outStream.write((byte) ' ');
      outStream.write((byte) '8');
      outStream.write((byte) '9');
      outStream.write((byte) '7');
      outStream.write((byte) '3');
      outStream.write((byte) 'P');
      outStream.write((byte) 'M');
      checksum += (byte) 'L';
      checksum += (byte) 'M';
      checksum += (byte) ' ';
      checksum += (byte) ' ';
      checksum += (byte) '8';
      checksum += (byte) '9';
      checksum += (byte) '7';
      checksum += (byte) '3';
      checksum += (byte) 'P';
      checksum += (byte) 'M';

      Performance p;
      for (int i=0; i < 32; i++)
      {
         p = perfCol.getPerformance(i);
         p.write(outStream);
         checksum += p.rawChecksum();
      }

      // Precedence makes this (~sum + 1) & 0x7F, which is -sum mod 128. For example a sum of 300
      // gives 84, since 300 + 84 = 384 = 3 * 128.
      checksum=~checksum + 1 & 0x7F;
      outStream.write((byte)checksum);
      outStream.write((byte)0xF7);
   }

   public static void writeVoiceGroup(OutputStream outStream,VoiceCollection voiceCol,int groupIndex) throws IOException
   {
      int checksum = 0;
      Voice p;

      outStream.write((byte)0xF0);
      outStream.write((byte)0x43);
      outStream.write((byte)0x00);
      outStream.write((byte)0x06);
      outStream.write((byte)0x08);
      outStream.write((byte)0x60);

      // groupIndex << 5 selects a block of 32 voices: group 0 covers voices 0-31 and group 1
      // covers voices 32-63.
      int maxGroup = (groupIndex<<5)+32;
      for (int i=(groupIndex<<5); i < maxGroup; i++)
      {
         p = voiceCol.getVoice(i);
         p.writePacked(outStream);
         checksum += p.packedSum();
      }

      checksum=~checksum + 1 & 0x7F;
      outStream.write((byte)checksum);
      outStream.write((byte)0xF7);
   }

   public static void writeVoiceGroupPacked(OutputStream outStream,VoiceCollection voiceCol,int groupIndex) throws IOException
   {
      int checksum = 0;
      Voice p;

      outStream.write((byte)0xF0);
      outStream.write((byte)0x43);
      outStream.write((byte)0x00);
      outStream.write((byte)0x09);
      outStream.write((byte)0x20);
      outStream.write((byte)0x00);

      int maxGroup = (groupIndex<<5)+32;
      for (int i=(groupIndex<<5); i < maxGroup; i++)
      {
         p = voiceCol.getVoice(i);
         p.writeFull(outStream);
         checksum += p.rawSum();
      }

      checksum=~checksum + 1 & 0x7F;
      outStream.write((byte)checksum);
      outStream.write((byte)0xF7);
   }

   public final boolean isBankDump()
   {
      return bankDump;
   }

   public final boolean isPerformanceDump()
   {
      return performanceMode;
   }

   /**
    * Peeks at the header of the next message without consuming it.
    */
   private static int detectDumpType(BufferedInputStream istream) throws IOException
   {
      // Reads the first 10 bytes without consuming them. mark(20) exceeds the read length, so
      // reset() stays valid.
      byte[] buffer = new byte[10];
      int dumpType = -1;

      // Pretend to read
      istream.mark(20);
      istream.read(buffer,0,10);
      istream.reset();

      if (buffer[0] == (byte) 0xF0 && buffer[1]==(byte) 0x43)
      { // Yamaha sysex
         // Returns -1 for anything that is not a Yamaha sysex message, and -2 for an upper nibble
         // of 0x10 in byte 2. With an upper nibble of 0, byte 3 is the format number.
         if ((buffer[2]&0xF0) == 0)
         { // the format number
            dumpType = buffer[3];
         }
         else if ((buffer[2]&0xF0) == 0x10)
         {
            dumpType = -2;
         }
      }

      return dumpType;
   }

   private static int detectPerformanceType(BufferedInputStream istream) throws IOException
   {
      byte[] buffer = new byte[20];
      int dumpType = -1;
      String s;

      // Pretend to read
      istream.mark(40);
      istream.read(buffer,0,20);
      istream.reset();
      if (buffer[0] == (byte) 0xF0 && buffer[1]==(byte) 0x43)
      { // Yamaha sysex
         if ((buffer[2]&0xF0) == 0)
         {
            if (buffer[3]==(byte) 0x7E)
            {
               // The 10-character ID follows the 6-byte header. Returns -3 only on an exact match.
               s = new String(buffer,6,10);
               if (s.equals("LM  8973PM")) dumpType = -3;
               if (s.equals("LM  8973PE")) dumpType = -4; // single performance
            }
         }
      }
      return dumpType;
   }

   /**
    * Returns true if the supplied file is a Yamaha sysex file.
    */
   public static boolean isSysexFile(File f) throws IOException
   {
      boolean status = false;

      // The buffer size is well above the mark limits used by the detectors, so their peeks can
      // always be rewound.
      BufferedInputStream istream = new BufferedInputStream(new FileInputStream(f), 10000);
      // Format numbers not listed here leave the result false.
      switch (detectDumpType(istream))
      {
         case -1:
            status = false;
            break;
         case -2:
            status = true;
            break;
         case 0:
            status = true; // single voice
            break;
         case 0x02:
            status = true;
            break;
         case 0x05:
            status = true; // single voice
            break;
         case 0x06:
            status = true; // 32 voices
            break;
         case 0x09:
            status = true; // 32 packed voices
            break;
         case 0x7e:
            switch (detectPerformanceType(istream))
            {
               case -3:
               case -4:
                  status = true; // performances
                  break;
               case -1:
                  status = false;
                  break;
            }
            break;
      }
      istream.close();

      return status;
   }

   /**
    * Constructor.
    */
   public SysexFile()
   {
      groupIndex = 0;
      singleVoiceMode = false;
      multiVoiceMode = false;
      performanceMode = false;
   }

   /**
    * Read a Sysex dump from file, potentially containing multiple messages
    * of differing types, into the voice and performance banks of the synth.
    *
    * @param f Input file.
    * @param synth Base object for output.
    * @param ignoreChecksum Whether or not to ignore checksum errors
    * @return true if at least one dump was read
    * @throws ChecksumException if checksum is incorrect on one of the processed packets
    * @throws IOException if reading the file fails
    */
   public boolean readDump(File f, DxSynth synth, boolean ignoreChecksum)
                    throws ChecksumException, IOException
   {
      boolean validRead = false;
      BufferedInputStream istream = new BufferedInputStream(new FileInputStream(f),10000);
      byte[] buffer = null;

      // Each case must consume exactly one message, or the next pass misreads the header. An
      // unknown format number is skipped up to its F7.
      while (istream.available()>0)
      {
         switch (detectDumpType(istream))
         {
            case -2: // group header

               // The group header is handled as a 7-byte message. Bytes 3-4 identify it, and byte
               // 5 is the bank index.
               buffer = new byte[7];
               istream.read(buffer);
               if ((buffer[3]==(byte) 0x19) && (buffer[4]==(byte) 0x4D))
               {
                  // groupIndex is set even when the group is not bank 0, and later 32-voice reads
                  // are offset by it.
                  groupIndex = buffer[5];

                  if (buffer[5]==(byte) 00) // group is "bank 1"
                  {
                     singleVoiceMode = true;
                  }
                  else // group is "bank 2"
                  {
                     multiVoiceMode = true;
                  }
               }

               break;

            default: // unknown format or another maker's message: skipped up to its F7

               while ((istream.available()>0) && (istream.read()!=0xF7));
               break;

            // A single voice always goes into slot 0 of the bank.
            case 0x00: // Single Voice

               int checksum;

               // prepare to read
               Voice v = synth.getVoiceBank().getVoice(0);

               // Skips the six header bytes to reach the voice data.
               istream.skip(6);
               if ((!singleVoiceMode)&&(!multiVoiceMode))
               { // no group header seen yet
                  singleVoiceMode = true;
               }
               v.readRaw(istream);
               checksum = v.checksum();

               // check checksum
               if ((checksum==(byte) istream.read()) || ignoreChecksum)
               {
                  istream.skip(1); // Consume EOD
                  validRead = true;
               }
               else
               {
                  throw new ChecksumException("Checksum Error");
               }

               break;

            case 0x02:

               // Format 0x02 messages are skipped whole by a fixed length. Their content is not
               // parsed.
               istream.skip(4104);
               break;

            case 0x05: // Single Voice, additional data

               checksum=0;

               // prepare to read
               v = synth.getVoiceBank().getVoice(0);

               istream.skip(6);
               v.readExtras(istream);
               checksum = v.unpackedChecksum();

               // check checksum
               if ((checksum==(byte) istream.read()) || ignoreChecksum)
               {
                  istream.skip(1); // Consume EOD
                  validRead = true;
               }
               else
               {
                  throw new ChecksumException("Checksum Error");
               }

               break;

            case 0x06: // 32 Voices, additional data

               checksum=0;

               // prepare to read
               VoiceCollection vc = synth.getVoiceBank();
               bankDump = true;

               // The same bank offset as the packed case, so the supplements land on the voices
               // read with them.
               int maxGroup = ((groupIndex==1)&&singleVoiceMode ? 32 : 0)+32;
               istream.skip(6);
               for (int i=maxGroup-32; i < maxGroup; i++)
               {
                  v = vc.getVoice(i);
                  v.readPacked(istream);
                  checksum += v.packedSum();
               }
               checksum=~checksum + 1 & 0x7F;

               // check checksum
               if ((checksum==(byte) istream.read()) || ignoreChecksum)
               {
                  istream.skip(1); // Consume EOD
                  validRead = true;
               }
               else
               {
                  throw new ChecksumException("Checksum Error");
               }

               break;

            case 0x09: // 32 Packed Voices

               checksum=0;

               // prepare to read
               vc = synth.getVoiceBank();

               istream.skip(6);
               if ((!singleVoiceMode)&&(!multiVoiceMode))
               { // no group header seen yet
                  singleVoiceMode = true;
               }

               int maxVoice;
               int minVoice;
               // Only group 1 combined with singleVoiceMode is offset to voices 32-63. Every other
               // combination fills voices 0-31.
               if ((groupIndex==1)&&singleVoiceMode)
               {
                  maxVoice = (groupIndex<<5)+32;
                  minVoice = groupIndex<<5;
               }
               else
               {
                  minVoice = 0;
                  maxVoice = 32;
               }
               for (int i=minVoice; i < maxVoice; i++)
               {
                  v = vc.getVoice(i);
                  v.readFull(istream);
                  checksum += v.rawSum();
               }
               checksum=~checksum + 1 & 0x7F;

               // check checksum
               if ((checksum==(byte) istream.read()) || ignoreChecksum)
               {
                  istream.skip(1); // Consume EOD
                  validRead = true;
               }
               else
               {
                  throw new ChecksumException("Checksum Error");
               }

               break;

            case 0x7e: // Performance Dumps

               checksum = 0;

               switch (detectPerformanceType(istream))
               {
                  case -1: // another 7E message: skipped up to its F7

                     while ((istream.available()>0) && (istream.read()!=0xF7));
                     break;

                  case -4: // Single Performance, into performance 0

                     Performance p0 = synth.getPerformanceBank().getPerformance(0);

                     performanceMode = true;
                     istream.skip(16);
                     p0.read(istream);

                     // check checksum
                     if ((p0.checksum()==(byte) istream.read()) || ignoreChecksum)
                     {
                        istream.skip(1); // Consume EOD
                        validRead = true;
                     }
                     else
                     {
                        throw new ChecksumException("Checksum Error");
                     }

                     break;

                  case -3:

                     PerformanceCollection pc = synth.getPerformanceBank();

                     performanceMode = true;
                     istream.skip(6);
                     buffer = new byte[10];
                     istream.read(buffer);
                     // The 10 ID bytes are included in the checksum, matching what writeBank adds.
                     for (int j=0;j<buffer.length;j++) checksum+=buffer[j];
                     for (int i=0; i < 32; i++)
                     {
                        Performance p = pc.getPerformance(i);
                        p.read(istream);
                        checksum += p.rawChecksum();
                     }
                     checksum=~checksum + 1 & 0x7F;

                     // check checksum
                     if ((checksum==(byte) istream.read()) || ignoreChecksum)
                     {
                        istream.skip(1); // Consume EOD
                        validRead = true;
                     }
                     else
                     {
                        throw new ChecksumException("Checksum Error");
                     }

                     break;
               }

               break;
         }
      }  // end while

      istream.close();

      // pass the modes found in the file on to the synth
      synth.setBank1Enabled(singleVoiceMode);
      synth.setBank2Enabled(multiVoiceMode);
      synth.setPerformanceEnabled(performanceMode);

      // only one of the two banks was read
      if (singleVoiceMode!=multiVoiceMode)
      {
         synth.getVoiceBank().setRange(32,32);
      }

      // Renumbers the voices and reapplies the editable rule after the bank flags have changed.
      synth.getVoiceBank().refreshItems();

      return validRead;
   }
}

// end of file
