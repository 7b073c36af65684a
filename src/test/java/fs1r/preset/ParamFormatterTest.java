/*
 * Builds preset voices from their numbers and checks their name, category and label, then checks
 * every preset in the bank against ParamFormatter's category table.
 */
package fs1r.preset;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import common.CategoryList;
import common.synth.Item;

/**
 * The FS1R preset voices' names, categories and labels, as the preset bank builds them from
 * ParamFormatter's tables.
 */
class ParamFormatterTest
{
	@Test
	void presetVoiceTakesNameAndCategoryFromItsBankRow()
	{
		// Each row holds a preset number, name, category code and label. Numbers are zero-based
		// with 128 voices to a bank: 130 = 128 + 2 gives PB-003, and 1407 = 10 × 128 + 127 gives
		// the eleventh bank, PK-128.
		String[][] expected = {
				{"4", "DX7Classic", "Pf", "PA-005  Pf: DX7Classic"},
				{"130", "Gamelan", "Et", "PB-003  Et: Gamelan"},
				{"1407", "Screamy", "Se", "PK-128  Se: Screamy"}};
		for (String[] row : expected)
		{
			PresetVoice voice = new PresetVoice(null, Integer.parseInt(row[0]));
			assertEquals(row[1], voice.getName());
			assertEquals(CategoryList.fromCode(row[2]), voice.getCategory());
			assertEquals(row[3], voice.toString());
		}
	}

	@Test
	void everyPresetVoiceHasAKnownCategory()
	{
		PresetVoiceBank bank = new PresetVoiceBank(null);
		// Eleven banks of 128 voices make 1408 in all.
		assertEquals(11 * 128, bank.getCount());
		for (Item item : bank.getItems())
		{
			PresetVoice voice = (PresetVoice) item;
			String code = ParamFormatter.getCategoryCode(63, voice.getBank(), voice.getVoiceNumber());
			assertEquals(code, CategoryList.getName(voice.getCategory()), voice.toString());
		}
	}
}
