package common.synth;

import common.ErrorLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

/**
 * The user's settings, shared by both programs: one public static field per setting, holding its
 * default until the preferences are loaded. The preferences dialog writes these fields and every
 * part of the program reads them directly.
 */
public class Settings
{
	/**
	 * No instances; every setting is a static field.
	 */
	private Settings()
	{
	}

	/** Set once the program has started up (not kept between runs). */
	public static transient boolean initialised = false;

	/*
	 * MIDI ports and device
	 */

	/** Name of the MIDI input port the synth answers on (also the input of the manual dump wait). */
	public static String inputPort = "";
	/** Name of the MIDI output port to the synth (also the router's primary output). */
	public static String outputPort = "";
	/** Router secondary input port. */
	public static String secondaryInputName = "";
	/** Router secondary output port. */
	public static String secondaryOutputName = "";
	/** Name of the MIDI input port of the master keyboard (the router's primary input). */
	public static String keyboardInputPort = "";
	/** MIDI channel of the master keyboard, 0-15. */
	public static int keyboardInputChannel = 0;
	/** Port names offered to the MIDI session. */
	public static String[] portNames = new String[0];
	/** Input device of the manual dump wait: read as inputPort. */
	public static String midiInDevice = "";
	/** Router: route the primary ports only. */
	public static boolean primaryOnly = false;
	/** Router: route the secondary ports only. */
	public static boolean secondaryOnly = false;
	/** Router: cancel when a port is already open. */
	public static boolean cancelIfOpen = false;
	/** Router: combine the performance parts into one stream. */
	public static boolean combinePerformance = false;
	/** Sysex device number, 0-15 (shown as 1-16). */
	public static int sysexNumber = 0;
	/** Reply timeout in milliseconds (0-20000). */
	public static int timeout = 1000;
	/** Transmit buffer size in bytes (1-256). */
	public static int transmitBuffer = 256;
	/** Delay after each transmit buffer, in milliseconds (0-1000). */
	public static int transmitBufferDelay = 0;
	/** Delay after each object sent, in milliseconds (0-1000). */
	public static int transmitObjectDelay = 100;
	/** The DX device: 0 = DX7, 1 = DX7II (which takes the supplement data). */
	public static int deviceType = 1;
	/** Send a request for the supplement data before a voice transfer. */
	public static boolean sendSupplementRequest = true;
	/** Automatically turn off the DX7II memory protection before writing. */
	public static boolean autoDisableProtection = true;
	/** Automatically update the DX7 after a synth window edit. */
	public static boolean autoUpdateDx7 = false;

	/*
	 * What MIDI may do
	 */

	public static boolean midiEnabled = true;
	/**
	 * Each setting is kept in the settings file under its field name, so renaming a field drops
	 * its saved value and the default returns. load checks no range, so an int comes back as
	 * written.
	 */
	public static boolean midiImportEnabled = true;
	public static boolean editEnabled = true;
	public static boolean editBufferEnabled = true;
	public static boolean editBufferExport = true;
	public static boolean exportToEditBuffer = true;
	public static boolean dx7Enabled = true;
	public static boolean fs1rEnabled = true;
	/** Write every item to the synth, modified or not. */
	public static boolean alwaysWrite = false;
	/** Write only the modified items to the synth. */
	public static boolean onlyModified = true;
	/** Check the environment before writing to the synth. */
	public static boolean checkEnvironment = true;
	/** Read the DX MIDI data on startup. */
	public static boolean readDxData = false;

	/*
	 * Transfers
	 */

	/** Include the performances in bulk transfers and files. */
	public static boolean includePerformances = true;
	/** Include the system block in bulk transfers and files. */
	public static boolean includeSystem = true;
	/** Transfer only half a voice bank. */
	public static boolean halfBank = false;
	/** Copy and cut only half the voice bank. */
	public static boolean halfVoiceBank = false;
	/** Limit the voice list to the synth's voice count. */
	public static boolean voiceLimitEnabled = false;
	/** Offer only the internal voices. */
	public static boolean internalVoicesOnly = false;
	/** Ignore checksum errors when reading a dump. */
	public static boolean dumpMode = false;
	/** Build the system block with a new FS1R synth model. */
	public static boolean synthOptions = true;
	/** Keep the second voice bank linked to the first. */
	public static boolean bankLink = false;
	/** Prefer the second voice bank when copying voices to the synth. */
	public static boolean preferSecondVoiceBank = false;

	/*
	 * Editing
	 */

	public static boolean copyEnabled = true;
	public static boolean voiceListEditing = true;
	/** Check for duplicates when moving or copying objects. */
	public static boolean checkDuplicates = true;
	/** Warn if the destination object is referenced when moving or copying objects. */
	public static boolean warnReferenced = true;
	/** Update the performances after a voice move. */
	public static boolean updatePerformances = true;
	/** Copy the user voices with a performance (library to synth). */
	public static boolean copyUserVoices = true;
	/** Start the voice copy with performances in voice bank B. */
	public static boolean startVoiceCopy = false;

	/*
	 * Library
	 */

	/** Library folder. */
	public static String libraryDir = System.getProperty("user.home");
	/** What to do when an object is already in the library: index into the dialog's options
	 * (0 add, 1 do not add, 2 overwrite, 3 ask). */
	public static int ifInLibrary = 1;
	/** What to do when an object of the same name is in the library (same options). */
	public static int ifSameName = 0;
	/** Prompt for the author of a file when adding a file. */
	public static boolean promptAuthor = false;
	/** Copy the referenced objects (the voices of performances) to the library. */
	public static boolean copyReferenced = true;
	public static String authorFilter = "";
	public static String commentFilter = "";
	public static String ratingFilter = "";
	public static String sourceFilter = "";

	/*
	 * New files
	 */

	public static boolean voiceBankA = true;
	public static boolean voiceBankB = true;
	public static boolean performanceBank = true;

	/*
	 * Folders and files
	 */

	public static String startupDir = System.getProperty("user.home");
	/**
	 * These folders default to the user's home until the settings file gives one.
	 */
	public static String cubasePatchDir = System.getProperty("user.home");
	public static String exportPath = System.getProperty("user.home");
	public static String patchListPath = System.getProperty("user.home");
	public static String userDirectory = System.getProperty("user.home");
	/**
	 * Unlike the other folders, this defaults to the system temporary folder.
	 */
	public static String workDirectory = System.getProperty("java.io.tmpdir");
	/** Load the last file on startup. */
	public static boolean loadLastFile = false;
	/** The files opened last, newest first (File menu; the first is loaded on startup). */
	public static String[] recentFiles = new String[0];

	/*
	 * Views
	 */

	public static boolean defaultViewNoSplit = false;
	public static boolean defaultViewHorizontal = false;
	public static boolean defaultViewPaneTree = true;
	public static boolean defaultViewPane2Tree = false;
	public static boolean librarySplitNone = false;
	public static boolean libraryViewHorizontal = false;
	public static boolean libraryViewPaneTree = true;
	public static boolean libraryViewPane2Tree = false;
	public static boolean viewBackdrop = true;
	public static boolean viewStatusBar = true;
	public static boolean viewToolBar = true;
	public static boolean transparentTrees = false;
	public static boolean translucentSelection = false;
	public static boolean tipsEnabled = true;
	public static int tipNumber = 0;

	/*
	 * Logging
	 */

	/** Log the MIDI traffic. */
	public static boolean midiLogging = false;
	public static boolean logTransfers = false;
	public static boolean logTransmit = false;
	public static boolean logging = false;
	public static boolean verbose = false;

	/*
	 * Keeping the settings between runs
	 */

	/** System property naming the settings file instead of the one in the user's home. */
	public static final String FILE_PROPERTY = "librarian.settings";

	/**
	 * @return	the properties file the settings are kept in: the file named by the system property
	 *			librarian.settings, else .synth-librarian.properties in the user's home
	 */
	public static File getFile()
	{
		// Read on every call, so each run can point the property at its own file.
		String path = System.getProperty(FILE_PROPERTY);
		// An empty property counts as unset.
		if (path != null && path.length() > 0)
		{
			return new File(path);
		}
		return new File(System.getProperty("user.home"), ".synth-librarian.properties");
	}

	/**
	 * Reads the settings kept by save. Settings missing from the file, or the whole file when there
	 * is none yet, keep their defaults.
	 */
	public static void load()
	{
		File file = getFile();
		// With no file yet, as on a first start, every setting keeps its default.
		if (!file.isFile())
		{
			return;
		}

		Properties properties = new Properties();
		// try-with-resources closes the stream even when reading fails.
		try (InputStream in = new FileInputStream(file))
		{
			properties.load(in);
		}
		catch (IOException e)
		{
			// An unreadable file changes no setting.
			ErrorLog.log("Settings could not be read from " + file, e);
			return;
		}

		for (Field field : keptFields())
		{
			String value = properties.getProperty(field.getName());
			// A setting missing from the file keeps its current value.
			if (value == null)
			{
				continue;
			}
			try
			{
				Class<?> type = field.getType();
				// Booleans: only "true", in any case, gives true, and any other text gives false.
				// Ints are trimmed, and a non-number is logged and leaves the value as it was.
				// Arrays are split on newlines, keeping empty parts: "a\n\nb" gives three entries.
				if (type == boolean.class)
					field.setBoolean(null, Boolean.parseBoolean(value));
				else if (type == int.class)
					field.setInt(null, Integer.parseInt(value.trim()));
				else if (type == String.class)
					field.set(null, value);
				else if (type == String[].class)
					field.set(null, value.length() == 0 ? new String[0] : value.split("\n", -1));
			}
			catch (NumberFormatException | IllegalAccessException e)
			{
				// One bad value is logged and the rest are still read.
				ErrorLog.log("Setting " + field.getName() + " could not be read", e);
			}
		}
	}

	/**
	 * Writes every setting to the settings file, for the next start.
	 */
	public static void save()
	{
		// Built in full before the file is opened, so a field that cannot be read only loses its
		// own entry.
		Properties properties = new Properties();
		for (Field field : keptFields())
		{
			try
			{
				// A null String is not written, so the next load keeps its default.
				Object value = field.get(null);
				// Arrays are joined with newlines, which Properties escapes when storing; an empty
				// array and one holding a single empty string both come back empty.
				if (value instanceof String[])
					properties.setProperty(field.getName(), String.join("\n", (String[])value));
				else if (value != null)
					properties.setProperty(field.getName(), String.valueOf(value));
			}
			catch (IllegalAccessException e)
			{
				ErrorLog.log("Setting " + field.getName() + " could not be written", e);
			}
		}

		File file = getFile();
		// getAbsoluteFile gives a bare file name a parent too. The folder is made when missing, as
		// for a settings path named by the property.
		File folder = file.getAbsoluteFile().getParentFile();
		if (folder != null && !folder.isDirectory())
		{
			folder.mkdirs();
		}
		// The whole file is rewritten each time; a write failure is only logged.
		try (OutputStream out = new FileOutputStream(file))
		{
			properties.store(out, "Synthesizer librarian settings");
		}
		catch (IOException e)
		{
			ErrorLog.log("Settings could not be written to " + file, e);
		}
	}

	/**
	 * @return	the settings kept between runs: the public static fields that are neither final nor
	 *			transient, of type boolean, int, String or String[]
	 */
	private static java.util.List<Field> keptFields()
	{
		// getDeclaredFields gives no fixed order, which does not matter because values are looked
		// up by name. FILE_PROPERTY (final), initialised (transient) and private fields are left
		// out.
		java.util.List<Field> fields = new java.util.ArrayList<Field>();
		for (Field field : Settings.class.getDeclaredFields())
		{
			int modifiers = field.getModifiers();
			Class<?> type = field.getType();
			if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)
				&& !Modifier.isFinal(modifiers) && !Modifier.isTransient(modifiers)
				&& (type == boolean.class || type == int.class || type == String.class || type == String[].class))
			{
				fields.add(field);
			}
		}
		return fields;
	}
}
