/*
 * Enumerates every kind of file, synthesizer and library the program handles, each constant
 * carrying an int code set through the constructor. Three static lookups, getExtension,
 * getDescription and getLabel, each turn a constant into text with a switch. Single file formats
 * get their own strings, while the SYSEX and MIDI variants of many instruments share one string.
 * The aggregate *_ALL entries, EMPTY and UNRECOGNISED reach the default branch of all three.
 * fromOrdinal turns a declaration position back into a constant, and none of the methods keep
 * state, so they can be called in any order.
 */
package common;

public enum FileType
{
    /**
     * fromOrdinal matches declaration position, not the code in brackets, so inserting or
     * reordering constants here changes which constant a given number resolves to; for example
     * MOTIF_ALL sits at position 16 and W9E at position 17.
     */
    EX_ALL(0), S1A(1), S1M(2), S1P(3), S1R(4), S1S(5), S1V(6), S1Y(7), EXF(8), EXW(9), VL_LIB(10), AN1(11), WAV(12), SYX(13), MOTIF_ES_SYX(14), MOTIF_ES_RACK_SYX(15),
    MOTIF_ALL(16), W9E(16), W7E(17), W7A(18), W7W(18), MID(19), AN1X_ALL(20), W7S(21), W7P(22), W7G(23), W7V(24), S7E(25), DX7_SYX(26), SY77_ALL(27), SY77_SYX(28),
    SY77_TNN(29), SY77_JNN(30), SY77_KNN(31), SY77_MNN(32), SY77_LNN(33), SY77_ANN(34), AN2(35), ANS(36), ANP(37), FS1R_ALL(38), FS1R_SYX(39),
    AN1X_SYX(40), PLG150AN_SYX(41), AN200_SYX(42), DX7_BULK(43), AN1X_MID(44), PLG150AN_MID(45), AN200_MID(46), FS1R_MID(47), SY99_SYX(48), SY99_TNN(49), SY99_JNN(50),
    SY99_KNN(51), SY99_MNN(52), SY99_LNN(53), SY99_ANN(54), SY77_MID(55), SY99_MID(56), TG77_SYX(57), TG77_MID(58), W8X(59), VL_MID(60), VL_SYX(61),
    SY99_BNN(62), SY99_WNN(63), MSDS(64), SY_WAVE_CARD(65), SY99_CNN(66), KRONOS_ALL(67), KRONOS_PCG(68), SY_DATA_CARD(69), DX7_SQ(70), DX7_SQL(71),
    FC300_ALL(73), FC300_SYX(74), PX_ALL(75), PX_SYX(76), MONTAGE_AND_MODX_ALL(77), MONTAGE_M_ALL(78), MONTAGE_ALL(79),
    MONTAGE_X7A(80), MONTAGE_X7L(81), MONTAGE_X7U(82), MONTAGE_Y2A(83), MONTAGE_Y2L(84), MONTAGE_Y2U(85),
    MODX_ALL(86), MODX_X8A(87), MODX_X8L(88), MODX_X8U(89),
    PEAK_ALL(90), PEAK_SYX(91), PEAK_MID(92), SUMMIT_ALL(93), SUMMIT_SYX(94), SUMMIT_MID(95),
    MUSE(96), MUSE_DISK_MODE(97),
    /**
     * The entries from 200 upward stand for whole instruments, a controller and libraries rather
     * than single file formats; getExtension has no case for any of them, so each yields the
     * default marker.
     */
    EX_SYNTHESIZER(200), DX_SYNTHESIZER(201), MOTIF_SYNTHESIZER(202),
    FS1R_SYNTHESIZER(203), AN1X_SYNTHESIZER(204), SY77_SYNTHESIZER(205), PLG150AN_SYNTHESIZER(206),
    AN200_SYNTHESIZER(207), TG77_SYNTHESIZER(208), SY99_SYNTHESIZER(209), KRONOS_SYNTHESIZER(210),
    FC300_CONTROLLER(211), PROPHET_X_SYNTHESIZER(212), MONTAGE_SYNTHESIZER(213), MODX_SYNTHESIZER(214), 
    PEAK_SYNTHESIZER(215), SUMMIT_SYNTHESIZER(216), MUSE_SYNTHESIZER(217),
    EMPTY(250), UNRECOGNISED(201),
    EX_SYNTHESIZER_LIBRARY(300), DX_SYNTHESIZER_LIBRARY(301), MOTIF_SYNTHESIZER_LIBRARY(302),
    FS1R_SYNTHESIZER_LIBRARY(303), AN1X_SYNTHESIZER_LIBRARY(304), SY_SYNTHESIZER_LIBRARY(305),
    KRONOS_SYNTHESIZER_LIBRARY(306), FC300_SYNTHESIZER_LIBRARY(307), PROPHET_X_SYNTHESIZER_LIBRARY(308),
    MONTAGE_SYNTHESIZER_LIBRARY(309), MODX_SYNTHESIZER_LIBRARY(310), PEAK_SYNTHESIZER_LIBRARY(311),
    SUMMIT_SYNTHESIZER_LIBRARY(312), MUSE_SYNTHESIZER_LIBRARY(313);

    /**
     * Returns the file-name suffix, dot included, for one constant. Case is kept as written, so
     * some suffixes are upper case (.DBK, .T01, .X7A) and others lower case (.syx, .w7e), and a
     * caller comparing with a real file name must settle case itself. A null argument makes the
     * switch throw NullPointerException.
     */
    public static String getExtension(FileType fileType)
    {
        return switch (fileType)
        {
            case S1A -> ".s1a";
            case S1M -> ".s1m";
            case S1P -> ".s1p";
            case S1R -> ".s1r";
            case S1S -> ".s1s";
            case S1V -> ".s1v";
            case S1Y -> ".s1y";
            case EXF -> ".exf";
            case EXW -> ".exw";
            case VL_LIB -> ".vll";
            case AN1 -> ".an1";
            // Every plain SYSEX variant shares this suffix, as do the Motif ES, SY, TG77 and MSDS
            // cases further down, so the suffix alone does not tell these types apart; the same
            // holds for the MIDI group.
            case SYX, DX7_SYX, FS1R_SYX, AN1X_SYX, PLG150AN_SYX, AN200_SYX, VL_SYX, PX_SYX, PEAK_SYX, SUMMIT_SYX -> ".syx";
            case MOTIF_ES_SYX -> ".syx";
            case MOTIF_ES_RACK_SYX -> ".syx";
            case W9E -> ".w9e";
            case W7E -> ".w7e";
            case W7A -> ".w7a";
            case W7W -> ".w7w";
            case MID, AN1X_MID, PLG150AN_MID, AN200_MID, FS1R_MID, SY77_MID, SY99_MID, TG77_MID, VL_MID, PEAK_MID, SUMMIT_MID -> ".mid";
            case W7S -> ".w7s";
            case W7P -> ".w7p";
            case W7G -> ".w7g";
            case W7V -> ".w7v";
            case S7E -> ".s7e";
            case SY77_SYX, SY99_SYX, TG77_SYX -> ".syx";
            // The numbered SY77 and SY99 families always produce the 01 form; for example SY99_TNN
            // gives .T01, and no other number is derived here.
            case SY77_TNN, SY99_TNN -> ".T01";
            case SY77_JNN, SY99_JNN -> ".J01";
            case SY77_KNN, SY99_KNN -> ".K01";
            case SY77_MNN, SY99_MNN -> ".M01";
            case SY77_LNN, SY99_LNN -> ".L01";
            case SY77_ANN, SY99_ANN -> ".A01";
            case AN2 -> ".an2";
            case ANS -> ".ans";
            case ANP -> ".anp";
            case DX7_BULK -> ".DBK";
            case W8X -> ".w8x";
            case SY99_BNN -> ".B01";
            case SY99_WNN -> ".W01";
            case MSDS -> ".syx";
            // SY_WAVE_CARD and SY_DATA_CARD both map to .bin, so they too share one suffix.
            case SY_WAVE_CARD -> ".bin";
            case SY99_CNN -> ".C01";
            case KRONOS_PCG -> ".pcg";
            case SY_DATA_CARD -> ".bin";
            case DX7_SQ -> ".SQ";
            case DX7_SQL -> ".SQL";
            case MONTAGE_X7A -> ".X7A";
            case MONTAGE_X7L -> ".X7L";
            case MONTAGE_X7U -> ".X7U";
            case MONTAGE_Y2A -> ".Y2A";
            case MONTAGE_Y2L -> ".Y2L";
            case MONTAGE_Y2U -> ".Y2U";
            case MODX_X8A -> ".X8A";
            case MODX_X8L -> ".X8L";
            case MODX_X8U -> ".X8U";
            case MUSE -> ".muse";
            case MUSE_DISK_MODE -> "";
            // Any constant without a case, such as WAV, the aggregate *_ALL entries, EMPTY,
            // UNRECOGNISED and every synthesizer or library entry, gets this marker instead of a
            // real suffix.
            default -> "***";
        };
    }

    /**
     * Gives the long, human-readable name of a constant, while getLabel returns a shorter text
     * over much the same grouping. Most instrument SYSEX types share generic text, but SY77, SY99,
     * TG77 and VL70m SYSEX types get model-named text. A null argument throws
     * NullPointerException.
     */
    public static String getDescription(FileType fileType)
    {
        return switch (fileType)
        {
            case S1A -> "S1A (Synth All) File";
            case S1M -> "S1M (Wave) File";
            case S1P -> "S1P (Pattern) File";
            case S1R -> "S1R (Arpeggio) File";
            case S1S -> "S1S (Song) File";
            case S1V -> "S1V (Voice) File";
            case S1Y -> "S1Y (Synth) File";
            case EXF -> "EXF (Ex Factory Library) File";
            case VL_LIB -> "VL70m Library File";
            case AN1 -> "AN1 File";
            case SYX, DX7_SYX, FS1R_SYX, AN1X_SYX, PLG150AN_SYX, AN200_SYX, PX_SYX, PEAK_SYX, SUMMIT_SYX -> "SYSEX File";
            case MOTIF_ES_SYX -> "Motif ES SYSEX File";
            case MOTIF_ES_RACK_SYX -> "Motif ES Rack SYSEX File";
            case W9E -> "Motif ES Rack Voice Editor File";
            case W7E -> "Motif ES Voice Editor File";
            case W7A -> "Motif ES All File";
            case W7W -> "Motif ES Wave File";
            case MID, AN1X_MID, PLG150AN_MID, AN200_MID, FS1R_MID, SY77_MID, SY99_MID, TG77_MID, PEAK_MID, SUMMIT_MID -> "MIDI File";
            case W7S -> "Motif ES Song File";
            case W7P -> "Motif ES Pattern File";
            case W7G -> "Motif ES Arpeggio File";
            case W7V -> "Motif ES Voice File";
            case S7E -> "Motif S90 Voice Editor File";
            case SY77_SYX -> "SY77 SYSEX File";
            case SY77_TNN -> "SY77 All Data File";
            case SY77_JNN -> "SY77 Synth All Data File";
            case SY77_KNN -> "SY77 Sequence All Data File";
            case SY77_MNN -> "SY77 Song KSEQ File";
            case SY77_LNN -> "SY77 Song ESEQ File";
            case SY77_ANN -> "SY77 Song NSEQ File";
            case AN2 -> "AN2 File";
            case ANS -> "ANS File";
            case ANP -> "ANP File";
            case DX7_BULK -> "DX7 Bulk";
            case SY99_SYX -> "SY99 SYSEX File";
            case SY99_TNN -> "SY99 All Data File";
            case SY99_JNN -> "SY99 Synth All Data File";
            case SY99_KNN -> "SY99 Sequence All Data File";
            case SY99_MNN -> "SY99 Song KSEQ File";
            case SY99_LNN -> "SY99 Song ESEQ File";
            case SY99_ANN -> "SY99 Song NSEQ File";
            case TG77_SYX -> "TG77 SYSEX File";
            case W8X -> "Motif ES Sample File";
            case VL_MID -> "VL70m MIDI File";
            case VL_SYX -> "VL70m SYSEX File";
            case SY99_BNN -> "SY99 MDR File";
            case SY99_WNN -> "SY99 Sample File";
            case MSDS -> "MIDI Sample Dump Standard File";
            case SY_WAVE_CARD -> "SY Wave Card File";
            case SY99_CNN -> "SY99 Card File";
            case KRONOS_PCG -> "Kronos PCG File";
            case SY_DATA_CARD -> "SY Data Card File";
            case DX7_SQ -> "MIDI Quest DX7 SQ File";
            case DX7_SQL -> "MIDI Quest DX7 SQL File";
            case MONTAGE_X7A -> "Montage Backup (X7A) File";
            case MONTAGE_X7L -> "Montage Library (X7L) File";
            case MONTAGE_X7U -> "Montage User (X7U) File";
            case MONTAGE_Y2A -> "Montage M Backup (Y2A) File";
            case MONTAGE_Y2L -> "Montage M Library (Y2L) File";
            case MONTAGE_Y2U -> "Montage User (Y2U) File";
            case MODX_X8A -> "MODX Backup (X8A) File";
            case MODX_X8L -> "MODX Library (X8L) File";
            case MODX_X8U -> "MODX User (X8U) File";
            case MUSE -> "MUSE File";
            case MUSE_DISK_MODE -> "MUSE Disk Mode File Tree";
            // All of these instrument entries map to the same word, so the description cannot tell
            // one synthesizer from another; only FC300_CONTROLLER is split out.
            case EX_SYNTHESIZER, DX_SYNTHESIZER, MOTIF_SYNTHESIZER, FS1R_SYNTHESIZER, AN1X_SYNTHESIZER,
                    SY77_SYNTHESIZER, PLG150AN_SYNTHESIZER, AN200_SYNTHESIZER, TG77_SYNTHESIZER, SY99_SYNTHESIZER,
                    KRONOS_SYNTHESIZER, PROPHET_X_SYNTHESIZER, MONTAGE_SYNTHESIZER, MODX_SYNTHESIZER, PEAK_SYNTHESIZER, SUMMIT_SYNTHESIZER,
                    MUSE_SYNTHESIZER -> "Synthesiser";
            case FC300_CONTROLLER -> "Controller";
            case EX_SYNTHESIZER_LIBRARY, DX_SYNTHESIZER_LIBRARY, MOTIF_SYNTHESIZER_LIBRARY,
                    FS1R_SYNTHESIZER_LIBRARY, AN1X_SYNTHESIZER_LIBRARY, SY_SYNTHESIZER_LIBRARY, KRONOS_SYNTHESIZER_LIBRARY,
                    FC300_SYNTHESIZER_LIBRARY, PROPHET_X_SYNTHESIZER_LIBRARY, MONTAGE_SYNTHESIZER_LIBRARY, MODX_SYNTHESIZER_LIBRARY,
                    PEAK_SYNTHESIZER_LIBRARY, SUMMIT_SYNTHESIZER_LIBRARY, MUSE_SYNTHESIZER_LIBRARY  -> "Synthesiser Library";
            // Reached by the aggregate entries, EMPTY, UNRECOGNISED and any type with no case
            // here, for example EXW and WAV.
            default -> "*** Invalid File Type ***";
        };
    }

    /**
     * Short label for a constant, mostly the upper-case suffix followed by File; for example
     * DX7_BULK gives DBK File and KRONOS_PCG gives PCG File. SY77 and SY99 labels keep the NN
     * letters, so SY99_TNN gives SY99 TNN File rather than the 01 form from getExtension.
     */
    public static String getLabel(FileType fileType)
    {
        return switch (fileType)
        {
            case S1A -> "S1A File";
            case S1M -> "S1M File";
            case S1P -> "S1P File";
            case S1R -> "S1R File";
            case S1S -> "S1S File";
            case S1V -> "S1V File";
            case S1Y -> "S1Y File";
            case EXF -> "EXF File";
            case VL_LIB -> "VL70m Lib";
            case AN1 -> "AN1 File";
            case SYX, DX7_SYX, FS1R_SYX, AN1X_SYX, PLG150AN_SYX, AN200_SYX, PX_SYX, PEAK_SYX, SUMMIT_SYX -> "SYSEX File";
            case MOTIF_ES_SYX -> "SYSEX File";
            case MOTIF_ES_RACK_SYX -> "SYSEX File";
            case W9E -> "W9E File";
            case W7E -> "W7E File";
            case W7A -> "W7A File";
            case W7W -> "W7W File";
            case MID, AN1X_MID, PLG150AN_MID, AN200_MID, FS1R_MID, SY77_MID, SY99_MID, TG77_MID, PEAK_MID, SUMMIT_MID -> "MIDI File";
            case W7S -> "W7S File";
            case W7P -> "W7P File";
            case W7G -> "W7G File";
            case W7V -> "W7V File";
            case S7E -> "S7E File";
            case SY77_SYX -> "SY77 SYSEX File";
            case SY77_TNN -> "SY77 TNN File";
            case SY77_JNN -> "SY77 JNN File";
            case SY77_KNN -> "SY77 KNN File";
            case SY77_MNN -> "SY77 MNN File";
            case SY77_LNN -> "SY77 LNN File";
            case SY77_ANN -> "SY77 ANN File";
            case AN2 -> "AN2 File";
            case ANS -> "ANS File";
            case ANP -> "ANP File";
            case DX7_BULK -> "DBK File";
            case SY99_SYX -> "SY99 SYSEX File";
            case SY99_TNN -> "SY99 TNN File";
            case SY99_JNN -> "SY99 JNN File";
            case SY99_KNN -> "SY99 KNN File";
            case SY99_MNN -> "SY99 MNN File";
            case SY99_LNN -> "SY99 LNN File";
            case SY99_ANN -> "SY99 ANN File";
            case TG77_SYX -> "TG77 SYSEX File";
            case W8X -> "W8X File";
            case VL_MID -> "VL70m MID";
            case VL_SYX -> "VL70m SYX";
            case SY99_BNN -> "SY99 BNN File";
            case SY99_WNN -> "SY99 WNN File";
            case MSDS -> "MSDS File";
            case SY_WAVE_CARD -> "SY Card Wave File";
            case SY99_CNN -> "SY99 CNN File";
            case KRONOS_PCG -> "PCG File";
            case SY_DATA_CARD -> "SY Data Wave File";
            case DX7_SQ -> "DX7 SQ File";
            case DX7_SQL -> "DX7 SQL File";
            case MONTAGE_X7A -> "X7A File";
            case MONTAGE_X7L -> "X7L File";
            case MONTAGE_X7U -> "X7U File";
            case MONTAGE_Y2A -> "Y2A File";
            case MONTAGE_Y2L -> "Y2L File";
            case MONTAGE_Y2U -> "Y2U File";
            case MODX_X8A -> "X8A File";
            case MODX_X8L -> "X8L File";
            case MODX_X8U -> "X8U File";
            case MUSE -> "Muse File";
            case MUSE_DISK_MODE -> "Muse File Tree";
            case EX_SYNTHESIZER, DX_SYNTHESIZER, MOTIF_SYNTHESIZER, FS1R_SYNTHESIZER, AN1X_SYNTHESIZER,
                    SY77_SYNTHESIZER, PLG150AN_SYNTHESIZER, AN200_SYNTHESIZER, TG77_SYNTHESIZER, SY99_SYNTHESIZER,
                    KRONOS_SYNTHESIZER, PROPHET_X_SYNTHESIZER, MONTAGE_SYNTHESIZER, MODX_SYNTHESIZER, PEAK_SYNTHESIZER, SUMMIT_SYNTHESIZER,
                    MUSE_SYNTHESIZER -> "Synth Data";
            case FC300_CONTROLLER -> "Controller Data";
            case EX_SYNTHESIZER_LIBRARY, DX_SYNTHESIZER_LIBRARY, MOTIF_SYNTHESIZER_LIBRARY,
                    FS1R_SYNTHESIZER_LIBRARY, AN1X_SYNTHESIZER_LIBRARY, SY_SYNTHESIZER_LIBRARY, KRONOS_SYNTHESIZER_LIBRARY,
                    FC300_SYNTHESIZER_LIBRARY, PROPHET_X_SYNTHESIZER_LIBRARY, MONTAGE_SYNTHESIZER_LIBRARY, MODX_SYNTHESIZER_LIBRARY,
                    PEAK_SYNTHESIZER_LIBRARY, SUMMIT_SYNTHESIZER_LIBRARY, MUSE_SYNTHESIZER_LIBRARY  -> "Library";
            // This marker differs from the other two lookups; here EX_ALL, for example, gives ***
            // File.
            default -> "*** File";
        };
    }

    /**
     * Scans values() for the constant whose ordinal equals i and returns it. Ordinals run from 0
     * to values().length - 1 in declaration order, so any other i, negatives included, returns
     * null and callers must check for it. The bracketed code is never consulted: fromOrdinal(17)
     * yields W9E although its code is 16.
     */
    public static FileType fromOrdinal(int i)
    {
        // values() returns a fresh array on each call, so every lookup allocates one.
        FileType[] values = FileType.values();
        for (int n = 0; n < values.length; n++)
        {
            if (values[n].ordinal() == i)
            {
                return values[n];
            }
        }

        return null;
    }

    FileType(int code)
    {
        this.code = code;
    }

    private int code;
}
