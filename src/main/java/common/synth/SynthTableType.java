/*
 * Lists table types as enum constants and gives each one a human-readable label through an
 * overridden toString. The constants carry no fields and no constructor. Their only data is their
 * declaration order and the label picked by one switch. Declaration order sets ordinal(),
 * compareTo() and the order of values(). Because toString is replaced, string concatenation and
 * String.valueOf on a constant yield the label, while name() and valueOf(String) still use the
 * constant identifier. Long runs of constants list the banks, sets and pages of one kind, and
 * their labels follow fixed patterns noted below.
 */
package common.synth;

/** The kinds of tables, each with a display name. */
public enum SynthTableType {
	/**
	 * First constant, so its ordinal is 0, and each later constant takes the next ordinal in
	 * declaration order. Inserting or moving a constant shifts the ordinal of every constant after
	 * it, which matters to any code that stores, indexes by or compares ordinals.
	 */
	FILE_TABLE,
	AUTHOR_TABLE,
	VOICE_TABLE,

	/**
	 * PERFORMANCE_TABLE, labelled "Performances", is a different constant from
	 * PERFORMANCE_ALL_BANKS_TABLE ("Performance Banks") and from its U1 to U5 banks further down.
	 */
	PERFORMANCE_TABLE,
	/**
	 * WAVE_TABLE shares its label "Waves" with CARD_WAVE_TABLE, so toString alone cannot tell the
	 * two apart; code that must separate them has to compare the constants or their name() values.
	 */
	WAVE_TABLE,
	SAMPLE_TABLE,

	/**
	 * PATTERN_TABLE ("Patterns") and DRUM_PATTERNS_TABLE ("Drum Patterns") are distinct constants
	 * with distinct labels.
	 */
	PATTERN_TABLE, 
	AUDITION_PHRASE_TABLE,
	ARPEGGIO_TABLE,
	KEYMAP_TABLE,
	SETTINGS_TABLE,  

	/**
	 * MULTI_TABLE, labelled "Multis", is separate from MULTI_ALL_BANKS_TABLE ("Multi Banks") and
	 * from the A to D and Edit banks declared near the end.
	 */
	MULTI_TABLE,
	DRUM_VOICE_TABLE,
	PLUGIN_VOICE_TABLE,

	/**
	 * SEQUENCE_TABLE ("Sequences") stands apart from SEQUENCE_ALL_BANKS_TABLE,
	 * WAVE_SEQUENCE_ALL_BANKS_TABLE and MOTION_SEQUENCE_TABLE, and each of these has its own
	 * label.
	 */
	SEQUENCE_TABLE,
	MASTER_TABLE,
	MIXING_VOICE_TABLE,
	SONG_TABLE,
	PAN_TABLE,
	MICROTUNING_TABLE,  
	SONG_CHAIN_TABLE,    

	VL70M_VOICE_TABLE,
	VL_WAVE_TABLE,

	MIDI_DATA_RECORDING_TABLE,


	/**
	 * CARD_WAVE_TABLE is declared here, far from WAVE_TABLE, and keeps its own ordinal, yet the
	 * switch returns "Waves" for both through one shared case body.
	 */
	CARD_WAVE_TABLE,
	ALL_DATA_TABLE,

	/**
	 * Program bank block: one all-banks constant, then 33 single banks. These are I-A to I-F (6),
	 * U-A to U-G (7), U-AA to U-GG (7), U1 to U4, F1 to F4, A1 to A4, and Edit. The available
	 * letters differ from family to family, so a constant name assembled from a family and a
	 * letter may not exist, and valueOf then throws IllegalArgumentException.
	 */
	PROGRAM_ALL_BANKS_TABLE,
	PROGRAM_BANK_I_A_TABLE,
	PROGRAM_BANK_I_B_TABLE,
	PROGRAM_BANK_I_C_TABLE,
	PROGRAM_BANK_I_D_TABLE,
	PROGRAM_BANK_I_E_TABLE,
	PROGRAM_BANK_I_F_TABLE,
	PROGRAM_BANK_U_A_TABLE,
	PROGRAM_BANK_U_B_TABLE,
	PROGRAM_BANK_U_C_TABLE,
	PROGRAM_BANK_U_D_TABLE,
	PROGRAM_BANK_U_E_TABLE,
	PROGRAM_BANK_U_F_TABLE,
	PROGRAM_BANK_U_G_TABLE,
	PROGRAM_BANK_U_AA_TABLE,
	PROGRAM_BANK_U_BB_TABLE,
	PROGRAM_BANK_U_CC_TABLE,
	PROGRAM_BANK_U_DD_TABLE,
	PROGRAM_BANK_U_EE_TABLE,
	PROGRAM_BANK_U_FF_TABLE,
	PROGRAM_BANK_U_GG_TABLE,
	PROGRAM_BANK_U1_TABLE,
	PROGRAM_BANK_U2_TABLE,
	PROGRAM_BANK_U3_TABLE,
	PROGRAM_BANK_U4_TABLE,
	PROGRAM_BANK_F1_TABLE,
	PROGRAM_BANK_F2_TABLE,
	PROGRAM_BANK_F3_TABLE,
	PROGRAM_BANK_F4_TABLE,
	PROGRAM_BANK_A1_TABLE,
	PROGRAM_BANK_A2_TABLE,
	PROGRAM_BANK_A3_TABLE,
	PROGRAM_BANK_A4_TABLE,
	/**
	 * The Edit bank is the last program constant and directly precedes COMBI_ALL_BANKS_TABLE, so
	 * the program block's ordinal range ends here.
	 */
	PROGRAM_BANK_EDIT_TABLE,
	/**
	 * Combi banks run I-A to I-G, one letter further than the program banks' I-F. They have no
	 * doubled-letter, numbered or Edit variants, which gives 14 single banks after the all-banks
	 * constant.
	 */
	COMBI_ALL_BANKS_TABLE,
	COMBI_BANK_I_A_TABLE,
	COMBI_BANK_I_B_TABLE,
	COMBI_BANK_I_C_TABLE,
	COMBI_BANK_I_D_TABLE,
	COMBI_BANK_I_E_TABLE,
	COMBI_BANK_I_F_TABLE,
	COMBI_BANK_I_G_TABLE,
	COMBI_BANK_U_A_TABLE,
	COMBI_BANK_U_B_TABLE,
	COMBI_BANK_U_C_TABLE,
	COMBI_BANK_U_D_TABLE,
	COMBI_BANK_U_E_TABLE,
	COMBI_BANK_U_F_TABLE,
	COMBI_BANK_U_G_TABLE,
	/**
	 * The wave sequence and drum kit blocks have the same shape: an all-banks constant, an INT
	 * bank, U-A to U-G and U-AA to U-GG, which makes fifteen single banks each.
	 */
	WAVE_SEQUENCE_ALL_BANKS_TABLE,
	WAVE_SEQUENCE_INT_TABLE,
	WAVE_SEQUENCE_U_A_TABLE,
	WAVE_SEQUENCE_U_B_TABLE,
	WAVE_SEQUENCE_U_C_TABLE,
	WAVE_SEQUENCE_U_D_TABLE,
	WAVE_SEQUENCE_U_E_TABLE,
	WAVE_SEQUENCE_U_F_TABLE,
	WAVE_SEQUENCE_U_G_TABLE,
	WAVE_SEQUENCE_U_AA_TABLE,
	WAVE_SEQUENCE_U_BB_TABLE,
	WAVE_SEQUENCE_U_CC_TABLE,
	WAVE_SEQUENCE_U_DD_TABLE,
	WAVE_SEQUENCE_U_EE_TABLE,
	WAVE_SEQUENCE_U_FF_TABLE,
	WAVE_SEQUENCE_U_GG_TABLE,
	/**
	 * The drum kit block matches the wave sequence block constant for constant, with "Drum Kit
	 * Bank" in place of "Wave Seq Bank" in each label.
	 */
	DRUM_KIT_ALL_BANKS_TABLE,
	DRUM_KIT_INT_TABLE,
	DRUM_KIT_U_A_TABLE,
	DRUM_KIT_U_B_TABLE,
	DRUM_KIT_U_C_TABLE,
	DRUM_KIT_U_D_TABLE,
	DRUM_KIT_U_E_TABLE,
	DRUM_KIT_U_F_TABLE,
	DRUM_KIT_U_G_TABLE,
	DRUM_KIT_U_AA_TABLE,
	DRUM_KIT_U_BB_TABLE,
	DRUM_KIT_U_CC_TABLE,
	DRUM_KIT_U_DD_TABLE,
	DRUM_KIT_U_EE_TABLE,
	DRUM_KIT_U_FF_TABLE,
	DRUM_KIT_U_GG_TABLE,
	/**
	 * These three standalone constants sit between bank blocks, so the drum kit block ends at
	 * DRUM_KIT_U_GG_TABLE and the play list block starts at PLAY_LIST_ALL_SETS_TABLE.
	 */
	DRUM_PATTERNS_TABLE,
	SET_LISTS_TABLE,
	/**
	 * PATCH_TABLE ("Patches") is separate from PATCH_ALL_BANKS_TABLE ("Patch Banks") and from the
	 * patch banks declared later.
	 */
	PATCH_TABLE,
	/**
	 * Play list block: an all-sets constant and ten sets numbered 1 to 10.
	 */
	PLAY_LIST_ALL_SETS_TABLE,
	PLAY_LIST_SET_1_TABLE,
	PLAY_LIST_SET_2_TABLE,
	PLAY_LIST_SET_3_TABLE,
	PLAY_LIST_SET_4_TABLE,
	PLAY_LIST_SET_5_TABLE,
	PLAY_LIST_SET_6_TABLE,
	PLAY_LIST_SET_7_TABLE,
	PLAY_LIST_SET_8_TABLE,
	PLAY_LIST_SET_9_TABLE,
	PLAY_LIST_SET_10_TABLE,
	/**
	 * Performance block: an all-banks constant and five banks, U1 to U5.
	 */
	PERFORMANCE_ALL_BANKS_TABLE,  
	PERFORMANCE_BANK_U1_TABLE,
	PERFORMANCE_BANK_U2_TABLE,
	PERFORMANCE_BANK_U3_TABLE,
	PERFORMANCE_BANK_U4_TABLE,
	PERFORMANCE_BANK_U5_TABLE,
	/**
	 * Live set block: an all-sets constant, eight banks, then sixteen pages for each bank.
	 */
	LIVE_SET_BANK_ALL_SETS_TABLE,
	LIVE_SET_BANK_1_TABLE,
	LIVE_SET_BANK_2_TABLE,
	LIVE_SET_BANK_3_TABLE,
	LIVE_SET_BANK_4_TABLE,
	LIVE_SET_BANK_5_TABLE,
	LIVE_SET_BANK_6_TABLE,
	LIVE_SET_BANK_7_TABLE,
	LIVE_SET_BANK_8_TABLE,
	/**
	 * The 128 page constants run bank by bank, pages 1 to 16 within each bank. While this run
	 * stays contiguous and in this order, bank b page p lies (b - 1) * 16 + (p - 1) ordinals after
	 * LIVE_SET_BANK_1_PAGE_1_TABLE. For example, bank 3 page 5 lies 2 * 16 + 4 = 36 places after
	 * it.
	 */
	LIVE_SET_BANK_1_PAGE_1_TABLE,
	LIVE_SET_BANK_1_PAGE_2_TABLE,
	LIVE_SET_BANK_1_PAGE_3_TABLE,
	LIVE_SET_BANK_1_PAGE_4_TABLE,
	LIVE_SET_BANK_1_PAGE_5_TABLE,
	LIVE_SET_BANK_1_PAGE_6_TABLE,
	LIVE_SET_BANK_1_PAGE_7_TABLE,
	LIVE_SET_BANK_1_PAGE_8_TABLE,
	LIVE_SET_BANK_1_PAGE_9_TABLE,
	LIVE_SET_BANK_1_PAGE_10_TABLE,
	LIVE_SET_BANK_1_PAGE_11_TABLE,
	LIVE_SET_BANK_1_PAGE_12_TABLE,
	LIVE_SET_BANK_1_PAGE_13_TABLE,
	LIVE_SET_BANK_1_PAGE_14_TABLE,
	LIVE_SET_BANK_1_PAGE_15_TABLE,
	LIVE_SET_BANK_1_PAGE_16_TABLE,
	LIVE_SET_BANK_2_PAGE_1_TABLE,
	LIVE_SET_BANK_2_PAGE_2_TABLE,
	LIVE_SET_BANK_2_PAGE_3_TABLE,
	LIVE_SET_BANK_2_PAGE_4_TABLE,
	LIVE_SET_BANK_2_PAGE_5_TABLE,
	LIVE_SET_BANK_2_PAGE_6_TABLE,
	LIVE_SET_BANK_2_PAGE_7_TABLE,
	LIVE_SET_BANK_2_PAGE_8_TABLE,
	LIVE_SET_BANK_2_PAGE_9_TABLE,
	LIVE_SET_BANK_2_PAGE_10_TABLE,
	LIVE_SET_BANK_2_PAGE_11_TABLE,
	LIVE_SET_BANK_2_PAGE_12_TABLE,
	LIVE_SET_BANK_2_PAGE_13_TABLE,
	LIVE_SET_BANK_2_PAGE_14_TABLE,
	LIVE_SET_BANK_2_PAGE_15_TABLE,
	LIVE_SET_BANK_2_PAGE_16_TABLE,
	LIVE_SET_BANK_3_PAGE_1_TABLE,
	LIVE_SET_BANK_3_PAGE_2_TABLE,
	LIVE_SET_BANK_3_PAGE_3_TABLE,
	LIVE_SET_BANK_3_PAGE_4_TABLE,
	LIVE_SET_BANK_3_PAGE_5_TABLE,
	LIVE_SET_BANK_3_PAGE_6_TABLE,
	LIVE_SET_BANK_3_PAGE_7_TABLE,
	LIVE_SET_BANK_3_PAGE_8_TABLE,
	LIVE_SET_BANK_3_PAGE_9_TABLE,
	LIVE_SET_BANK_3_PAGE_10_TABLE,
	LIVE_SET_BANK_3_PAGE_11_TABLE,
	LIVE_SET_BANK_3_PAGE_12_TABLE,
	LIVE_SET_BANK_3_PAGE_13_TABLE,
	LIVE_SET_BANK_3_PAGE_14_TABLE,
	LIVE_SET_BANK_3_PAGE_15_TABLE,
	LIVE_SET_BANK_3_PAGE_16_TABLE,
	LIVE_SET_BANK_4_PAGE_1_TABLE,
	LIVE_SET_BANK_4_PAGE_2_TABLE,
	LIVE_SET_BANK_4_PAGE_3_TABLE,
	LIVE_SET_BANK_4_PAGE_4_TABLE,
	LIVE_SET_BANK_4_PAGE_5_TABLE,
	LIVE_SET_BANK_4_PAGE_6_TABLE,
	LIVE_SET_BANK_4_PAGE_7_TABLE,
	LIVE_SET_BANK_4_PAGE_8_TABLE,
	LIVE_SET_BANK_4_PAGE_9_TABLE,
	LIVE_SET_BANK_4_PAGE_10_TABLE,
	LIVE_SET_BANK_4_PAGE_11_TABLE,
	LIVE_SET_BANK_4_PAGE_12_TABLE,
	LIVE_SET_BANK_4_PAGE_13_TABLE,
	LIVE_SET_BANK_4_PAGE_14_TABLE,
	LIVE_SET_BANK_4_PAGE_15_TABLE,
	LIVE_SET_BANK_4_PAGE_16_TABLE,
	LIVE_SET_BANK_5_PAGE_1_TABLE,
	LIVE_SET_BANK_5_PAGE_2_TABLE,
	LIVE_SET_BANK_5_PAGE_3_TABLE,
	LIVE_SET_BANK_5_PAGE_4_TABLE,
	LIVE_SET_BANK_5_PAGE_5_TABLE,
	LIVE_SET_BANK_5_PAGE_6_TABLE,
	LIVE_SET_BANK_5_PAGE_7_TABLE,
	LIVE_SET_BANK_5_PAGE_8_TABLE,
	LIVE_SET_BANK_5_PAGE_9_TABLE,
	LIVE_SET_BANK_5_PAGE_10_TABLE,
	LIVE_SET_BANK_5_PAGE_11_TABLE,
	LIVE_SET_BANK_5_PAGE_12_TABLE,
	LIVE_SET_BANK_5_PAGE_13_TABLE,
	LIVE_SET_BANK_5_PAGE_14_TABLE,
	LIVE_SET_BANK_5_PAGE_15_TABLE,
	LIVE_SET_BANK_5_PAGE_16_TABLE,
	LIVE_SET_BANK_6_PAGE_1_TABLE,
	LIVE_SET_BANK_6_PAGE_2_TABLE,
	LIVE_SET_BANK_6_PAGE_3_TABLE,
	LIVE_SET_BANK_6_PAGE_4_TABLE,
	LIVE_SET_BANK_6_PAGE_5_TABLE,
	LIVE_SET_BANK_6_PAGE_6_TABLE,
	LIVE_SET_BANK_6_PAGE_7_TABLE,
	LIVE_SET_BANK_6_PAGE_8_TABLE,
	LIVE_SET_BANK_6_PAGE_9_TABLE,
	LIVE_SET_BANK_6_PAGE_10_TABLE,
	LIVE_SET_BANK_6_PAGE_11_TABLE,
	LIVE_SET_BANK_6_PAGE_12_TABLE,
	LIVE_SET_BANK_6_PAGE_13_TABLE,
	LIVE_SET_BANK_6_PAGE_14_TABLE,
	LIVE_SET_BANK_6_PAGE_15_TABLE,
	LIVE_SET_BANK_6_PAGE_16_TABLE,
	LIVE_SET_BANK_7_PAGE_1_TABLE,
	LIVE_SET_BANK_7_PAGE_2_TABLE,
	LIVE_SET_BANK_7_PAGE_3_TABLE,
	LIVE_SET_BANK_7_PAGE_4_TABLE,
	LIVE_SET_BANK_7_PAGE_5_TABLE,
	LIVE_SET_BANK_7_PAGE_6_TABLE,
	LIVE_SET_BANK_7_PAGE_7_TABLE,
	LIVE_SET_BANK_7_PAGE_8_TABLE,
	LIVE_SET_BANK_7_PAGE_9_TABLE,
	LIVE_SET_BANK_7_PAGE_10_TABLE,
	LIVE_SET_BANK_7_PAGE_11_TABLE,
	LIVE_SET_BANK_7_PAGE_12_TABLE,
	LIVE_SET_BANK_7_PAGE_13_TABLE,
	LIVE_SET_BANK_7_PAGE_14_TABLE,
	LIVE_SET_BANK_7_PAGE_15_TABLE,
	LIVE_SET_BANK_7_PAGE_16_TABLE,
	/**
	 * Bank 8 pages close the run: LIVE_SET_BANK_8_PAGE_16_TABLE lies 7 * 16 + 15 = 127 places
	 * after bank 1 page 1, making it the 128th page constant.
	 */
	LIVE_SET_BANK_8_PAGE_1_TABLE,
	LIVE_SET_BANK_8_PAGE_2_TABLE,
	LIVE_SET_BANK_8_PAGE_3_TABLE,
	LIVE_SET_BANK_8_PAGE_4_TABLE,
	LIVE_SET_BANK_8_PAGE_5_TABLE,
	LIVE_SET_BANK_8_PAGE_6_TABLE,
	LIVE_SET_BANK_8_PAGE_7_TABLE,
	LIVE_SET_BANK_8_PAGE_8_TABLE,
	LIVE_SET_BANK_8_PAGE_9_TABLE,
	LIVE_SET_BANK_8_PAGE_10_TABLE,
	LIVE_SET_BANK_8_PAGE_11_TABLE,
	LIVE_SET_BANK_8_PAGE_12_TABLE,
	LIVE_SET_BANK_8_PAGE_13_TABLE,
	LIVE_SET_BANK_8_PAGE_14_TABLE,
	LIVE_SET_BANK_8_PAGE_15_TABLE,
	LIVE_SET_BANK_8_PAGE_16_TABLE,
	/**
	 * MOTION_SEQUENCE_TABLE and CURVE_TABLE are standalone constants that separate the live set
	 * pages from the patch banks.
	 */
	MOTION_SEQUENCE_TABLE,
	CURVE_TABLE,
	/**
	 * Patch block: an all-banks constant, lettered banks A to D, an Edit bank and numbered banks 1
	 * to 16, which makes 21 single banks.
	 */
	PATCH_ALL_BANKS_TABLE,
	PATCH_BANK_A_TABLE,
	PATCH_BANK_B_TABLE,
	PATCH_BANK_C_TABLE,
	PATCH_BANK_D_TABLE,
	PATCH_BANK_EDIT_TABLE,
	/**
	 * Numbered patch banks get two-digit labels: PATCH_BANK_1_TABLE gives "Patch Bank 01" and
	 * PATCH_BANK_10_TABLE gives "Patch Bank 10".
	 */
	PATCH_BANK_1_TABLE,
	PATCH_BANK_2_TABLE,
	PATCH_BANK_3_TABLE,
	PATCH_BANK_4_TABLE,
	PATCH_BANK_5_TABLE,
	PATCH_BANK_6_TABLE,
	PATCH_BANK_7_TABLE,
	PATCH_BANK_8_TABLE,
	PATCH_BANK_9_TABLE,
	PATCH_BANK_10_TABLE,
	PATCH_BANK_11_TABLE,
	PATCH_BANK_12_TABLE,
	PATCH_BANK_13_TABLE,
	PATCH_BANK_14_TABLE,
	PATCH_BANK_15_TABLE,
	PATCH_BANK_16_TABLE,
	/**
	 * Multi block: an all-banks constant, banks A to D and an Edit bank, with no numbered banks.
	 */
	MULTI_ALL_BANKS_TABLE,
	MULTI_BANK_A_TABLE,
	MULTI_BANK_B_TABLE,
	MULTI_BANK_C_TABLE,
	MULTI_BANK_D_TABLE,
	MULTI_BANK_EDIT_TABLE,
	/**
	 * The sequence block repeats the patch block's shape exactly: lettered A to D, Edit, then 1 to
	 * 16.
	 */
	SEQUENCE_ALL_BANKS_TABLE,
	SEQUENCE_BANK_A_TABLE,
	SEQUENCE_BANK_B_TABLE,
	SEQUENCE_BANK_C_TABLE,
	SEQUENCE_BANK_D_TABLE,
	SEQUENCE_BANK_EDIT_TABLE,
	SEQUENCE_BANK_1_TABLE,
	SEQUENCE_BANK_2_TABLE,
	SEQUENCE_BANK_3_TABLE,
	SEQUENCE_BANK_4_TABLE,
	SEQUENCE_BANK_5_TABLE,
	SEQUENCE_BANK_6_TABLE,
	SEQUENCE_BANK_7_TABLE,
	SEQUENCE_BANK_8_TABLE,
	SEQUENCE_BANK_9_TABLE,
	SEQUENCE_BANK_10_TABLE,
	SEQUENCE_BANK_11_TABLE,
	SEQUENCE_BANK_12_TABLE,
	SEQUENCE_BANK_13_TABLE,
	SEQUENCE_BANK_14_TABLE,
	SEQUENCE_BANK_15_TABLE,
	/**
	 * The semicolon after the last constant ends the constant list and must come before the body
	 * declares any method; new constants go before it.
	 */
	SEQUENCE_BANK_16_TABLE;
  
	/**
	 * Overrides Enum.toString, which by default returns name(). It is declared final, so no
	 * constant-specific class body can replace the label.
	 */
	@Override
	public final String toString() {
		// Switching on this picks the label per constant. There is no default branch, so a
		// constant without a case drops out of the switch to the return at the end.
		switch (this) {
		// Standalone tables map to plural labels, such as "Files" for FILE_TABLE.
		case FILE_TABLE:  return "Files";
		case AUTHOR_TABLE:  return "Authors";
		case VOICE_TABLE:  return "Voices";

		case PERFORMANCE_TABLE:  return "Performances";
		// Two case labels share one body here, so WAVE_TABLE and CARD_WAVE_TABLE both return
		// "Waves". This is the only shared body in the switch, and it is the only pair of
		// constants that end up with the same label.
		case WAVE_TABLE: case CARD_WAVE_TABLE:  return "Waves";
		case SAMPLE_TABLE:  return "Samples";

		case PATTERN_TABLE:  return "Patterns"; 
		case AUDITION_PHRASE_TABLE:  return "Audition Phrases";
		case ARPEGGIO_TABLE:  return "Arpeggios";
		case KEYMAP_TABLE:  return "Keymaps";
		case SETTINGS_TABLE:  return "Settings";

		case MULTI_TABLE:  return "Multis";
		case DRUM_VOICE_TABLE:  return "Drum Voices";
		// The label turns PLUGIN in the constant name into "Plug In", so labels are not a
		// mechanical rewrite of constant names.
		case PLUGIN_VOICE_TABLE:  return "Plug In Voices";

		case SEQUENCE_TABLE:  return "Sequences";
		case MASTER_TABLE:  return "Masters";
		case MIXING_VOICE_TABLE:  return "Mixing Voices";
		case SONG_TABLE:  return "Songs";
		case PAN_TABLE:  return "Pans";
		case MICROTUNING_TABLE:  return "Microtunings";  
		case SONG_CHAIN_TABLE:  return "Song Chains";    

		// Only "VL" from VL70M_VOICE_TABLE reaches its label "VL Voices", which matches the prefix
		// in "VL Waves" below.
		case VL70M_VOICE_TABLE:  return "VL Voices";
		case VL_WAVE_TABLE:  return "VL Waves";

		// MIDI stays in capitals in this label.
		case MIDI_DATA_RECORDING_TABLE:  return "MIDI Data Recordings";

		// ALL_DATA_TABLE keeps the word "All" in "All Data Banks", unlike the all-banks constants
		// below.
		case ALL_DATA_TABLE:  return "All Data Banks";

		// All-banks and all-sets constants map to plural labels without "All", so
		// PROGRAM_ALL_BANKS_TABLE gives "Program Banks". PLAY_LIST_ALL_SETS_TABLE departs from
		// this and gives just "Play List".
		case PROGRAM_ALL_BANKS_TABLE:  return "Program Banks";
		// Single-bank labels turn the underscore between family and letter into a hyphen, so
		// PROGRAM_BANK_I_A_TABLE gives "Program Bank I-A" and PROGRAM_BANK_U_AA_TABLE gives
		// "Program Bank U-AA".
		case PROGRAM_BANK_I_A_TABLE:  return "Program Bank I-A";
		case PROGRAM_BANK_I_B_TABLE:  return "Program Bank I-B";
		case PROGRAM_BANK_I_C_TABLE:  return "Program Bank I-C";
		case PROGRAM_BANK_I_D_TABLE:  return "Program Bank I-D";
		case PROGRAM_BANK_I_E_TABLE:  return "Program Bank I-E";
		case PROGRAM_BANK_I_F_TABLE:  return "Program Bank I-F";
		case PROGRAM_BANK_U_A_TABLE:  return "Program Bank U-A";
		case PROGRAM_BANK_U_B_TABLE:  return "Program Bank U-B";
		case PROGRAM_BANK_U_C_TABLE:  return "Program Bank U-C";
		case PROGRAM_BANK_U_D_TABLE:  return "Program Bank U-D";
		case PROGRAM_BANK_U_E_TABLE:  return "Program Bank U-E";
		case PROGRAM_BANK_U_F_TABLE:  return "Program Bank U-F";
		case PROGRAM_BANK_U_G_TABLE:  return "Program Bank U-G";
		case PROGRAM_BANK_U_AA_TABLE:  return "Program Bank U-AA";
		case PROGRAM_BANK_U_BB_TABLE:  return "Program Bank U-BB";
		case PROGRAM_BANK_U_CC_TABLE:  return "Program Bank U-CC";
		case PROGRAM_BANK_U_DD_TABLE:  return "Program Bank U-DD";
		case PROGRAM_BANK_U_EE_TABLE:  return "Program Bank U-EE";
		case PROGRAM_BANK_U_FF_TABLE:  return "Program Bank U-FF";
		case PROGRAM_BANK_U_GG_TABLE:  return "Program Bank U-GG";
		// U1 to U4, F1 to F4 and A1 to A4 have no underscore in the constant name and no hyphen in
		// the label, so PROGRAM_BANK_U1_TABLE gives "Program Bank U1".
		case PROGRAM_BANK_U1_TABLE:  return "Program Bank U1";
		case PROGRAM_BANK_U2_TABLE:  return "Program Bank U2";
		case PROGRAM_BANK_U3_TABLE:  return "Program Bank U3";
		case PROGRAM_BANK_U4_TABLE:  return "Program Bank U4";
		case PROGRAM_BANK_F1_TABLE:  return "Program Bank F1";
		case PROGRAM_BANK_F2_TABLE:  return "Program Bank F2";
		case PROGRAM_BANK_F3_TABLE:  return "Program Bank F3";
		case PROGRAM_BANK_F4_TABLE:  return "Program Bank F4";
		case PROGRAM_BANK_A1_TABLE:  return "Program Bank A1";
		case PROGRAM_BANK_A2_TABLE:  return "Program Bank A2";
		case PROGRAM_BANK_A3_TABLE:  return "Program Bank A3";
		case PROGRAM_BANK_A4_TABLE:  return "Program Bank A4";
		// Edit banks are labelled with "Edit" in mixed case, here "Program Bank Edit".
		case PROGRAM_BANK_EDIT_TABLE:  return "Program Bank Edit";
		case COMBI_ALL_BANKS_TABLE:  return "Combi Banks";
		case COMBI_BANK_I_A_TABLE:  return "Combi Bank I-A";
		case COMBI_BANK_I_B_TABLE:  return "Combi Bank I-B";
		case COMBI_BANK_I_C_TABLE:  return "Combi Bank I-C";
		case COMBI_BANK_I_D_TABLE:  return "Combi Bank I-D";
		case COMBI_BANK_I_E_TABLE:  return "Combi Bank I-E";
		case COMBI_BANK_I_F_TABLE:  return "Combi Bank I-F";
		case COMBI_BANK_I_G_TABLE:  return "Combi Bank I-G";
		case COMBI_BANK_U_A_TABLE:  return "Combi Bank U-A";
		case COMBI_BANK_U_B_TABLE:  return "Combi Bank U-B";
		case COMBI_BANK_U_C_TABLE:  return "Combi Bank U-C";
		case COMBI_BANK_U_D_TABLE:  return "Combi Bank U-D";
		case COMBI_BANK_U_E_TABLE:  return "Combi Bank U-E";
		case COMBI_BANK_U_F_TABLE:  return "Combi Bank U-F";
		case COMBI_BANK_U_G_TABLE:  return "Combi Bank U-G";
		// Wave sequence labels shorten "Sequence" to "Seq", so WAVE_SEQUENCE_U_A_TABLE gives "Wave
		// Seq Bank U-A". The sequence banks near the end keep the full word.
		case WAVE_SEQUENCE_ALL_BANKS_TABLE:  return "Wave Seq Banks";
		// INT stays in capitals with no hyphen, as in "Wave Seq Bank INT"; the drum kit INT bank
		// below gives "Drum Kit Bank INT" the same way.
		case WAVE_SEQUENCE_INT_TABLE:  return "Wave Seq Bank INT";
		case WAVE_SEQUENCE_U_A_TABLE:  return "Wave Seq Bank U-A";
		case WAVE_SEQUENCE_U_B_TABLE:  return "Wave Seq Bank U-B";
		case WAVE_SEQUENCE_U_C_TABLE:  return "Wave Seq Bank U-C";
		case WAVE_SEQUENCE_U_D_TABLE:  return "Wave Seq Bank U-D";
		case WAVE_SEQUENCE_U_E_TABLE:  return "Wave Seq Bank U-E";
		case WAVE_SEQUENCE_U_F_TABLE:  return "Wave Seq Bank U-F";
		case WAVE_SEQUENCE_U_G_TABLE:  return "Wave Seq Bank U-G";
		case WAVE_SEQUENCE_U_AA_TABLE:  return "Wave Seq Bank U-AA";
		case WAVE_SEQUENCE_U_BB_TABLE:  return "Wave Seq Bank U-BB";
		case WAVE_SEQUENCE_U_CC_TABLE:  return "Wave Seq Bank U-CC";
		case WAVE_SEQUENCE_U_DD_TABLE:  return "Wave Seq Bank U-DD";
		case WAVE_SEQUENCE_U_EE_TABLE:  return "Wave Seq Bank U-EE";
		case WAVE_SEQUENCE_U_FF_TABLE:  return "Wave Seq Bank U-FF";
		case WAVE_SEQUENCE_U_GG_TABLE:  return "Wave Seq Bank U-GG";
		case DRUM_KIT_ALL_BANKS_TABLE:  return "Drum Kit Banks";
		case DRUM_KIT_INT_TABLE:  return "Drum Kit Bank INT";
		case DRUM_KIT_U_A_TABLE:  return "Drum Kit Bank U-A";
		case DRUM_KIT_U_B_TABLE:  return "Drum Kit Bank U-B";
		case DRUM_KIT_U_C_TABLE:  return "Drum Kit Bank U-C";
		case DRUM_KIT_U_D_TABLE:  return "Drum Kit Bank U-D";
		case DRUM_KIT_U_E_TABLE:  return "Drum Kit Bank U-E";
		case DRUM_KIT_U_F_TABLE:  return "Drum Kit Bank U-F";
		case DRUM_KIT_U_G_TABLE:  return "Drum Kit Bank U-G";
		case DRUM_KIT_U_AA_TABLE:  return "Drum Kit Bank U-AA";
		case DRUM_KIT_U_BB_TABLE:  return "Drum Kit Bank U-BB";
		case DRUM_KIT_U_CC_TABLE:  return "Drum Kit Bank U-CC";
		case DRUM_KIT_U_DD_TABLE:  return "Drum Kit Bank U-DD";
		case DRUM_KIT_U_EE_TABLE:  return "Drum Kit Bank U-EE";
		case DRUM_KIT_U_FF_TABLE:  return "Drum Kit Bank U-FF";
		case DRUM_KIT_U_GG_TABLE:  return "Drum Kit Bank U-GG";
		case DRUM_PATTERNS_TABLE:  return "Drum Patterns";
		case SET_LISTS_TABLE:  return "Set Lists";
		case PATCH_TABLE:  return "Patches";
		case PLAY_LIST_ALL_SETS_TABLE:  return "Play List";
		// Play list sets use plain numbers. PLAY_LIST_SET_10_TABLE gives "Play List Set 10", so a
		// plain text sort of these labels puts Set 10 between Set 1 and Set 2 even though its
		// ordinal is the largest.
		case PLAY_LIST_SET_1_TABLE:  return "Play List Set 1";
		case PLAY_LIST_SET_2_TABLE:  return "Play List Set 2";
		case PLAY_LIST_SET_3_TABLE:  return "Play List Set 3";
		case PLAY_LIST_SET_4_TABLE:  return "Play List Set 4";
		case PLAY_LIST_SET_5_TABLE:  return "Play List Set 5";
		case PLAY_LIST_SET_6_TABLE:  return "Play List Set 6";
		case PLAY_LIST_SET_7_TABLE:  return "Play List Set 7";
		case PLAY_LIST_SET_8_TABLE:  return "Play List Set 8";
		case PLAY_LIST_SET_9_TABLE:  return "Play List Set 9";
		case PLAY_LIST_SET_10_TABLE:  return "Play List Set 10";
		case PERFORMANCE_ALL_BANKS_TABLE:  return "Performance Banks";  
		// Performance bank labels keep the U and the digit together, for example "Performance Bank
		// U3".
		case PERFORMANCE_BANK_U1_TABLE:  return "Performance Bank U1";
		case PERFORMANCE_BANK_U2_TABLE:  return "Performance Bank U2";
		case PERFORMANCE_BANK_U3_TABLE:  return "Performance Bank U3";
		case PERFORMANCE_BANK_U4_TABLE:  return "Performance Bank U4";
		case PERFORMANCE_BANK_U5_TABLE:  return "Performance Bank U5";
		// Unlike the play list, the live set all-sets constant gets a plural label, "Live Set
		// Banks".
		case LIVE_SET_BANK_ALL_SETS_TABLE:  return "Live Set Banks";
		case LIVE_SET_BANK_1_TABLE:  return "Live Set Bank 1";
		case LIVE_SET_BANK_2_TABLE:  return "Live Set Bank 2";
		case LIVE_SET_BANK_3_TABLE:  return "Live Set Bank 3";
		case LIVE_SET_BANK_4_TABLE:  return "Live Set Bank 4";
		case LIVE_SET_BANK_5_TABLE:  return "Live Set Bank 5";
		case LIVE_SET_BANK_6_TABLE:  return "Live Set Bank 6";
		case LIVE_SET_BANK_7_TABLE:  return "Live Set Bank 7";
		case LIVE_SET_BANK_8_TABLE:  return "Live Set Bank 8";
		// Page labels add " Page n" to the bank label without padding. As plain text, "Live Set
		// Bank 1 Page 10" therefore sorts before "Live Set Bank 1 Page 2", although its ordinal is
		// larger.
		case LIVE_SET_BANK_1_PAGE_1_TABLE:  return "Live Set Bank 1 Page 1";
		case LIVE_SET_BANK_1_PAGE_2_TABLE:  return "Live Set Bank 1 Page 2";
		case LIVE_SET_BANK_1_PAGE_3_TABLE:  return "Live Set Bank 1 Page 3";
		case LIVE_SET_BANK_1_PAGE_4_TABLE:  return "Live Set Bank 1 Page 4";
		case LIVE_SET_BANK_1_PAGE_5_TABLE:  return "Live Set Bank 1 Page 5";
		case LIVE_SET_BANK_1_PAGE_6_TABLE:  return "Live Set Bank 1 Page 6";
		case LIVE_SET_BANK_1_PAGE_7_TABLE:  return "Live Set Bank 1 Page 7";
		case LIVE_SET_BANK_1_PAGE_8_TABLE:  return "Live Set Bank 1 Page 8";
		case LIVE_SET_BANK_1_PAGE_9_TABLE:  return "Live Set Bank 1 Page 9";
		case LIVE_SET_BANK_1_PAGE_10_TABLE:  return "Live Set Bank 1 Page 10";
		case LIVE_SET_BANK_1_PAGE_11_TABLE:  return "Live Set Bank 1 Page 11";
		case LIVE_SET_BANK_1_PAGE_12_TABLE:  return "Live Set Bank 1 Page 12";
		case LIVE_SET_BANK_1_PAGE_13_TABLE:  return "Live Set Bank 1 Page 13";
		case LIVE_SET_BANK_1_PAGE_14_TABLE:  return "Live Set Bank 1 Page 14";
		case LIVE_SET_BANK_1_PAGE_15_TABLE:  return "Live Set Bank 1 Page 15";
		case LIVE_SET_BANK_1_PAGE_16_TABLE:  return "Live Set Bank 1 Page 16";
		case LIVE_SET_BANK_2_PAGE_1_TABLE:  return "Live Set Bank 2 Page 1";
		case LIVE_SET_BANK_2_PAGE_2_TABLE:  return "Live Set Bank 2 Page 2";
		case LIVE_SET_BANK_2_PAGE_3_TABLE:  return "Live Set Bank 2 Page 3";
		case LIVE_SET_BANK_2_PAGE_4_TABLE:  return "Live Set Bank 2 Page 4";
		case LIVE_SET_BANK_2_PAGE_5_TABLE:  return "Live Set Bank 2 Page 5";
		case LIVE_SET_BANK_2_PAGE_6_TABLE:  return "Live Set Bank 2 Page 6";
		case LIVE_SET_BANK_2_PAGE_7_TABLE:  return "Live Set Bank 2 Page 7";
		case LIVE_SET_BANK_2_PAGE_8_TABLE:  return "Live Set Bank 2 Page 8";
		case LIVE_SET_BANK_2_PAGE_9_TABLE:  return "Live Set Bank 2 Page 9";
		case LIVE_SET_BANK_2_PAGE_10_TABLE:  return "Live Set Bank 2 Page 10";
		case LIVE_SET_BANK_2_PAGE_11_TABLE:  return "Live Set Bank 2 Page 11";
		case LIVE_SET_BANK_2_PAGE_12_TABLE:  return "Live Set Bank 2 Page 12";
		case LIVE_SET_BANK_2_PAGE_13_TABLE:  return "Live Set Bank 2 Page 13";
		case LIVE_SET_BANK_2_PAGE_14_TABLE:  return "Live Set Bank 2 Page 14";
		case LIVE_SET_BANK_2_PAGE_15_TABLE:  return "Live Set Bank 2 Page 15";
		case LIVE_SET_BANK_2_PAGE_16_TABLE:  return "Live Set Bank 2 Page 16";
		case LIVE_SET_BANK_3_PAGE_1_TABLE:  return "Live Set Bank 3 Page 1";
		case LIVE_SET_BANK_3_PAGE_2_TABLE:  return "Live Set Bank 3 Page 2";
		case LIVE_SET_BANK_3_PAGE_3_TABLE:  return "Live Set Bank 3 Page 3";
		case LIVE_SET_BANK_3_PAGE_4_TABLE:  return "Live Set Bank 3 Page 4";
		case LIVE_SET_BANK_3_PAGE_5_TABLE:  return "Live Set Bank 3 Page 5";
		case LIVE_SET_BANK_3_PAGE_6_TABLE:  return "Live Set Bank 3 Page 6";
		case LIVE_SET_BANK_3_PAGE_7_TABLE:  return "Live Set Bank 3 Page 7";
		case LIVE_SET_BANK_3_PAGE_8_TABLE:  return "Live Set Bank 3 Page 8";
		case LIVE_SET_BANK_3_PAGE_9_TABLE:  return "Live Set Bank 3 Page 9";
		case LIVE_SET_BANK_3_PAGE_10_TABLE:  return "Live Set Bank 3 Page 10";
		case LIVE_SET_BANK_3_PAGE_11_TABLE:  return "Live Set Bank 3 Page 11";
		case LIVE_SET_BANK_3_PAGE_12_TABLE:  return "Live Set Bank 3 Page 12";
		case LIVE_SET_BANK_3_PAGE_13_TABLE:  return "Live Set Bank 3 Page 13";
		case LIVE_SET_BANK_3_PAGE_14_TABLE:  return "Live Set Bank 3 Page 14";
		case LIVE_SET_BANK_3_PAGE_15_TABLE:  return "Live Set Bank 3 Page 15";
		case LIVE_SET_BANK_3_PAGE_16_TABLE:  return "Live Set Bank 3 Page 16";
		case LIVE_SET_BANK_4_PAGE_1_TABLE:  return "Live Set Bank 4 Page 1";
		case LIVE_SET_BANK_4_PAGE_2_TABLE:  return "Live Set Bank 4 Page 2";
		case LIVE_SET_BANK_4_PAGE_3_TABLE:  return "Live Set Bank 4 Page 3";
		case LIVE_SET_BANK_4_PAGE_4_TABLE:  return "Live Set Bank 4 Page 4";
		case LIVE_SET_BANK_4_PAGE_5_TABLE:  return "Live Set Bank 4 Page 5";
		case LIVE_SET_BANK_4_PAGE_6_TABLE:  return "Live Set Bank 4 Page 6";
		case LIVE_SET_BANK_4_PAGE_7_TABLE:  return "Live Set Bank 4 Page 7";
		case LIVE_SET_BANK_4_PAGE_8_TABLE:  return "Live Set Bank 4 Page 8";
		case LIVE_SET_BANK_4_PAGE_9_TABLE:  return "Live Set Bank 4 Page 9";
		case LIVE_SET_BANK_4_PAGE_10_TABLE:  return "Live Set Bank 4 Page 10";
		case LIVE_SET_BANK_4_PAGE_11_TABLE:  return "Live Set Bank 4 Page 11";
		case LIVE_SET_BANK_4_PAGE_12_TABLE:  return "Live Set Bank 4 Page 12";
		case LIVE_SET_BANK_4_PAGE_13_TABLE:  return "Live Set Bank 4 Page 13";
		case LIVE_SET_BANK_4_PAGE_14_TABLE:  return "Live Set Bank 4 Page 14";
		case LIVE_SET_BANK_4_PAGE_15_TABLE:  return "Live Set Bank 4 Page 15";
		case LIVE_SET_BANK_4_PAGE_16_TABLE:  return "Live Set Bank 4 Page 16";
		case LIVE_SET_BANK_5_PAGE_1_TABLE:  return "Live Set Bank 5 Page 1";
		case LIVE_SET_BANK_5_PAGE_2_TABLE:  return "Live Set Bank 5 Page 2";
		case LIVE_SET_BANK_5_PAGE_3_TABLE:  return "Live Set Bank 5 Page 3";
		case LIVE_SET_BANK_5_PAGE_4_TABLE:  return "Live Set Bank 5 Page 4";
		case LIVE_SET_BANK_5_PAGE_5_TABLE:  return "Live Set Bank 5 Page 5";
		case LIVE_SET_BANK_5_PAGE_6_TABLE:  return "Live Set Bank 5 Page 6";
		case LIVE_SET_BANK_5_PAGE_7_TABLE:  return "Live Set Bank 5 Page 7";
		case LIVE_SET_BANK_5_PAGE_8_TABLE:  return "Live Set Bank 5 Page 8";
		case LIVE_SET_BANK_5_PAGE_9_TABLE:  return "Live Set Bank 5 Page 9";
		case LIVE_SET_BANK_5_PAGE_10_TABLE:  return "Live Set Bank 5 Page 10";
		case LIVE_SET_BANK_5_PAGE_11_TABLE:  return "Live Set Bank 5 Page 11";
		case LIVE_SET_BANK_5_PAGE_12_TABLE:  return "Live Set Bank 5 Page 12";
		case LIVE_SET_BANK_5_PAGE_13_TABLE:  return "Live Set Bank 5 Page 13";
		case LIVE_SET_BANK_5_PAGE_14_TABLE:  return "Live Set Bank 5 Page 14";
		case LIVE_SET_BANK_5_PAGE_15_TABLE:  return "Live Set Bank 5 Page 15";
		case LIVE_SET_BANK_5_PAGE_16_TABLE:  return "Live Set Bank 5 Page 16";
		case LIVE_SET_BANK_6_PAGE_1_TABLE:  return "Live Set Bank 6 Page 1";
		case LIVE_SET_BANK_6_PAGE_2_TABLE:  return "Live Set Bank 6 Page 2";
		case LIVE_SET_BANK_6_PAGE_3_TABLE:  return "Live Set Bank 6 Page 3";
		case LIVE_SET_BANK_6_PAGE_4_TABLE:  return "Live Set Bank 6 Page 4";
		case LIVE_SET_BANK_6_PAGE_5_TABLE:  return "Live Set Bank 6 Page 5";
		case LIVE_SET_BANK_6_PAGE_6_TABLE:  return "Live Set Bank 6 Page 6";
		case LIVE_SET_BANK_6_PAGE_7_TABLE:  return "Live Set Bank 6 Page 7";
		case LIVE_SET_BANK_6_PAGE_8_TABLE:  return "Live Set Bank 6 Page 8";
		case LIVE_SET_BANK_6_PAGE_9_TABLE:  return "Live Set Bank 6 Page 9";
		case LIVE_SET_BANK_6_PAGE_10_TABLE:  return "Live Set Bank 6 Page 10";
		case LIVE_SET_BANK_6_PAGE_11_TABLE:  return "Live Set Bank 6 Page 11";
		case LIVE_SET_BANK_6_PAGE_12_TABLE:  return "Live Set Bank 6 Page 12";
		case LIVE_SET_BANK_6_PAGE_13_TABLE:  return "Live Set Bank 6 Page 13";
		case LIVE_SET_BANK_6_PAGE_14_TABLE:  return "Live Set Bank 6 Page 14";
		case LIVE_SET_BANK_6_PAGE_15_TABLE:  return "Live Set Bank 6 Page 15";
		case LIVE_SET_BANK_6_PAGE_16_TABLE:  return "Live Set Bank 6 Page 16";
		case LIVE_SET_BANK_7_PAGE_1_TABLE:  return "Live Set Bank 7 Page 1";
		case LIVE_SET_BANK_7_PAGE_2_TABLE:  return "Live Set Bank 7 Page 2";
		case LIVE_SET_BANK_7_PAGE_3_TABLE:  return "Live Set Bank 7 Page 3";
		case LIVE_SET_BANK_7_PAGE_4_TABLE:  return "Live Set Bank 7 Page 4";
		case LIVE_SET_BANK_7_PAGE_5_TABLE:  return "Live Set Bank 7 Page 5";
		case LIVE_SET_BANK_7_PAGE_6_TABLE:  return "Live Set Bank 7 Page 6";
		case LIVE_SET_BANK_7_PAGE_7_TABLE:  return "Live Set Bank 7 Page 7";
		case LIVE_SET_BANK_7_PAGE_8_TABLE:  return "Live Set Bank 7 Page 8";
		case LIVE_SET_BANK_7_PAGE_9_TABLE:  return "Live Set Bank 7 Page 9";
		case LIVE_SET_BANK_7_PAGE_10_TABLE:  return "Live Set Bank 7 Page 10";
		case LIVE_SET_BANK_7_PAGE_11_TABLE:  return "Live Set Bank 7 Page 11";
		case LIVE_SET_BANK_7_PAGE_12_TABLE:  return "Live Set Bank 7 Page 12";
		case LIVE_SET_BANK_7_PAGE_13_TABLE:  return "Live Set Bank 7 Page 13";
		case LIVE_SET_BANK_7_PAGE_14_TABLE:  return "Live Set Bank 7 Page 14";
		case LIVE_SET_BANK_7_PAGE_15_TABLE:  return "Live Set Bank 7 Page 15";
		case LIVE_SET_BANK_7_PAGE_16_TABLE:  return "Live Set Bank 7 Page 16";
		case LIVE_SET_BANK_8_PAGE_1_TABLE:  return "Live Set Bank 8 Page 1";
		case LIVE_SET_BANK_8_PAGE_2_TABLE:  return "Live Set Bank 8 Page 2";
		case LIVE_SET_BANK_8_PAGE_3_TABLE:  return "Live Set Bank 8 Page 3";
		case LIVE_SET_BANK_8_PAGE_4_TABLE:  return "Live Set Bank 8 Page 4";
		case LIVE_SET_BANK_8_PAGE_5_TABLE:  return "Live Set Bank 8 Page 5";
		case LIVE_SET_BANK_8_PAGE_6_TABLE:  return "Live Set Bank 8 Page 6";
		case LIVE_SET_BANK_8_PAGE_7_TABLE:  return "Live Set Bank 8 Page 7";
		case LIVE_SET_BANK_8_PAGE_8_TABLE:  return "Live Set Bank 8 Page 8";
		case LIVE_SET_BANK_8_PAGE_9_TABLE:  return "Live Set Bank 8 Page 9";
		case LIVE_SET_BANK_8_PAGE_10_TABLE:  return "Live Set Bank 8 Page 10";
		case LIVE_SET_BANK_8_PAGE_11_TABLE:  return "Live Set Bank 8 Page 11";
		case LIVE_SET_BANK_8_PAGE_12_TABLE:  return "Live Set Bank 8 Page 12";
		case LIVE_SET_BANK_8_PAGE_13_TABLE:  return "Live Set Bank 8 Page 13";
		case LIVE_SET_BANK_8_PAGE_14_TABLE:  return "Live Set Bank 8 Page 14";
		case LIVE_SET_BANK_8_PAGE_15_TABLE:  return "Live Set Bank 8 Page 15";
		case LIVE_SET_BANK_8_PAGE_16_TABLE:  return "Live Set Bank 8 Page 16";
		case MOTION_SEQUENCE_TABLE:  return "Motion Sequences";
		case CURVE_TABLE:  return "Curves";
		case PATCH_ALL_BANKS_TABLE:  return "Patch Banks";
		// Lettered patch banks have no family prefix, so no hyphen appears: PATCH_BANK_A_TABLE
		// gives "Patch Bank A".
		case PATCH_BANK_A_TABLE:  return "Patch Bank A";
		case PATCH_BANK_B_TABLE:  return "Patch Bank B";
		case PATCH_BANK_C_TABLE:  return "Patch Bank C";
		case PATCH_BANK_D_TABLE:  return "Patch Bank D";
		case PATCH_BANK_EDIT_TABLE:  return "Patch Bank Edit";
		// Numbered patch banks are zero-padded to two digits, so a plain text sort of "Patch Bank
		// 01" through "Patch Bank 16" follows numeric and ordinal order, unlike the unpadded live
		// set and play list labels.
		case PATCH_BANK_1_TABLE:  return "Patch Bank 01";
		case PATCH_BANK_2_TABLE:  return "Patch Bank 02";
		case PATCH_BANK_3_TABLE:  return "Patch Bank 03";
		case PATCH_BANK_4_TABLE:  return "Patch Bank 04";
		case PATCH_BANK_5_TABLE:  return "Patch Bank 05";
		case PATCH_BANK_6_TABLE:  return "Patch Bank 06";
		case PATCH_BANK_7_TABLE:  return "Patch Bank 07";
		case PATCH_BANK_8_TABLE:  return "Patch Bank 08";
		case PATCH_BANK_9_TABLE:  return "Patch Bank 09";
		case PATCH_BANK_10_TABLE:  return "Patch Bank 10";
		case PATCH_BANK_11_TABLE:  return "Patch Bank 11";
		case PATCH_BANK_12_TABLE:  return "Patch Bank 12";
		case PATCH_BANK_13_TABLE:  return "Patch Bank 13";
		case PATCH_BANK_14_TABLE:  return "Patch Bank 14";
		case PATCH_BANK_15_TABLE:  return "Patch Bank 15";
		case PATCH_BANK_16_TABLE:  return "Patch Bank 16";
		case MULTI_ALL_BANKS_TABLE:  return "Multi Banks";
		// Multi bank labels follow the patch pattern for letters and Edit, for example "Multi Bank
		// A" and "Multi Bank Edit".
		case MULTI_BANK_A_TABLE:  return "Multi Bank A";
		case MULTI_BANK_B_TABLE:  return "Multi Bank B";
		case MULTI_BANK_C_TABLE:  return "Multi Bank C";
		case MULTI_BANK_D_TABLE:  return "Multi Bank D";
		case MULTI_BANK_EDIT_TABLE:  return "Multi Bank Edit";
		case SEQUENCE_ALL_BANKS_TABLE:  return "Sequence Banks";
		case SEQUENCE_BANK_A_TABLE:  return "Sequence Bank A";
		case SEQUENCE_BANK_B_TABLE:  return "Sequence Bank B";
		case SEQUENCE_BANK_C_TABLE:  return "Sequence Bank C";
		case SEQUENCE_BANK_D_TABLE:  return "Sequence Bank D";
		case SEQUENCE_BANK_EDIT_TABLE:  return "Sequence Bank Edit";
		// Sequence bank numbers use the same two-digit padding, so SEQUENCE_BANK_9_TABLE gives
		// "Sequence Bank 09".
		case SEQUENCE_BANK_1_TABLE:  return "Sequence Bank 01";
		case SEQUENCE_BANK_2_TABLE:  return "Sequence Bank 02";
		case SEQUENCE_BANK_3_TABLE:  return "Sequence Bank 03";
		case SEQUENCE_BANK_4_TABLE:  return "Sequence Bank 04";
		case SEQUENCE_BANK_5_TABLE:  return "Sequence Bank 05";
		case SEQUENCE_BANK_6_TABLE:  return "Sequence Bank 06";
		case SEQUENCE_BANK_7_TABLE:  return "Sequence Bank 07";
		case SEQUENCE_BANK_8_TABLE:  return "Sequence Bank 08";
		case SEQUENCE_BANK_9_TABLE:  return "Sequence Bank 09";
		case SEQUENCE_BANK_10_TABLE:  return "Sequence Bank 10";
		case SEQUENCE_BANK_11_TABLE:  return "Sequence Bank 11";
		case SEQUENCE_BANK_12_TABLE:  return "Sequence Bank 12";
		case SEQUENCE_BANK_13_TABLE:  return "Sequence Bank 13";
		case SEQUENCE_BANK_14_TABLE:  return "Sequence Bank 14";
		case SEQUENCE_BANK_15_TABLE:  return "Sequence Bank 15";
		case SEQUENCE_BANK_16_TABLE:  return "Sequence Bank 16";
		}
		// Java needs a return here because a switch statement over an enum does not count as
		// covering every constant. Each constant declared now has a case above, so this string
		// appears only if a constant is added without a matching label.
		return "*** Error ***";
  }
}
