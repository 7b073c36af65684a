package common.synth.library;

import common.ErrorLog;
import common.FileType;
import common.synth.Container;
import common.synth.Document;
import common.synth.Group;
import common.synth.Item;
import common.synth.ObjectList;
import common.synth.Settings;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.zip.CRC32;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The library of one program: a database (embedded H2, one file per program under
 * Settings.libraryDir) of the voices and performances the user has collected, of the synth files
 * they came from (multis, the FILES table) and of their authors (the AUTHORS table). Its children
 * are the groups holding the rows of each table; subclasses add the voice and performance groups
 * and the program's rules for importing a synth document's items.
 */
public abstract class Library extends Container
{
	/** The schema, read when the database is created. */
	private static final String SCHEMA = "library.sql";

	/** The stored synth files. */
	protected FileCollection multis;
	/** The authors. */
	protected Folder banks;
	/** The library's title, as shown in trees and dialogs. */
	protected String title = "";

	/** Name of the database file. */
	private final String appKey;
	private final FileType fileType;
	private File file;

	private Connection connection;

	/** Views told when the library's contents change. */
	private final Vector<ChangeListener> views = new Vector<ChangeListener>();

	/** True while addItems imports its items. */
	private boolean importing;

	/** The document being imported, its stored file and the author chosen for it. */
	private Document importDocument;
	private Multi importMulti;
	private int importAuthor = -1;

	public Library(String appKey, FileType fileType)
	{
		// No parent: the library is the root of its items.
		super(null, 0);

		this.appKey = appKey;
		this.fileType = fileType;

		multis = new FileCollection(this);
		banks = new Folder(this);
	}

	//-------------------------------------------------------------------------------
	//   What each program's library does
	//-------------------------------------------------------------------------------

	/**
	 * Imports one item of a synth document (a voice or a performance); false when it failed.
	 */
	protected abstract boolean processItem(JFrame parent, ProgressMonitor pm, Item item);

	/**
	 * The items (performance parts) affected when the given entry changes.
	 */
	public abstract Vector getLinkedParts(Item item);

	/**
	 * Descriptions of the entries that refer to the given entry or author.
	 */
	public abstract Vector getReferences(Item item);

	/**
	 * A new, empty synth document of the given file type.
	 */
	public abstract Document createSynth(FileType type);

	/**
	 * Gives the library its default contents once it is read; the base makes sure the groups of
	 * stored files and authors exist.
	 */
	protected void createDefaults()
	{
		if (multis == null)
		{
			multis = new FileCollection(this);
			addItem(multis);
		}
		if (banks == null)
		{
			banks = new Folder(this);
			addItem(banks);
		}
	}

	//-------------------------------------------------------------------------------
	//   Database
	//-------------------------------------------------------------------------------

	private String getUrl()
	{
		// H2 adds its own file extension to this path, so appKey names one database per program.
		return "jdbc:h2:file:" + new File(Settings.libraryDir, appKey).getAbsolutePath();
	}

	/**
	 * Creates the database with its tables when it does not exist yet.
	 */
	public void create()
	{
		// The directory must exist before H2 can create the file; an existing one is left as it
		// is.
		new File(Settings.libraryDir).mkdirs();

		try (Connection c = DriverManager.getConnection(getUrl()))
		{
			// VOICES stands for the whole schema: once it exists, the schema is never run again.
			ResultSet tables = c.getMetaData().getTables(null, null, "VOICES", null);

			if (!tables.next())
			{
				runSchema(c);
			}
		}
		catch (SQLException | IOException e)
		{
			ErrorLog.log("Application Error", e);
		}
	}

	private void runSchema(Connection c) throws SQLException, IOException
	{
		StringBuilder text = new StringBuilder();

		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Library.class.getResourceAsStream(SCHEMA), StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				// The line ends are kept so that the "--" comments stripped below end at their
				// line.
				text.append(line).append('\n');
			}
		}

		try (Statement s = c.createStatement())
		{
			// Split at every ";", so the schema must have no semicolon inside a string or a
			// comment.
			for (String sql : text.toString().split(";"))
			{
				// Pieces holding only comments or blanks, such as the one after the last ";", are
				// skipped; the others are sent with their comments.
				if (sql.replaceAll("--[^\n]*", "").trim().length() > 0)
				{
					s.execute(sql);
				}
			}
		}
	}

	/**
	 * Opens the database; false when it cannot be opened.
	 */
	public boolean connect()
	{
		try
		{
			// The connection stays open until close.
			connection = DriverManager.getConnection(getUrl());
			return true;
		}
		catch (SQLException e)
		{
			ErrorLog.log("Application Error", e);
			return false;
		}
	}

	/**
	 * Reads the rows of every table, without their data, into the groups.
	 */
	public void read()
	{
		for (Item child : getItems())
		{
			// Every child of the library must be a Group.
			Group group = (Group) child;

			// Cleared first, so reading again does not add every row twice.
			group.clear();

			try (PreparedStatement s = connection.prepareStatement(
					"SELECT ID, NAME, SOURCE, TYPE, AUTHOR, CATEGORY, RATING, NUMBER, COMMENT, CHECKSUM, LINKED FROM "
					+ group.getTable() + " ORDER BY ID"))
			{
				ResultSet rs = s.executeQuery();

				while (rs.next())
				{
					Patch entry = group.createEntry(rs.getInt(1), rs.getString(2),
							rs.getString(3), rs.getInt(4), rs.getInt(5), rs.getInt(6), rs.getInt(7),
							rs.getInt(8), rs.getString(9), rs.getInt(10), rs.getBoolean(11));

					group.addItem(entry);
					// A row just read matches the database, so the entry is marked unmodified
					// after it joins the group.
					entry.setModified(false);
				}
			}
			catch (SQLException e)
			{
				// A table that fails is logged and the other tables are still read.
				ErrorLog.log("Application Error", e);
			}
		}
	}

	/**
	 * Opens the library at once: its database is made if missing, opened and read.
	 */
	public void open()
	{
		// create runs first so that connect finds the tables; finishLoading runs even when connect
		// fails.
		create();
		// Reading is skipped when the connection fails, leaving the Library empty.
		if (connect())
		{
			read();
		}
		finishLoading();
	}

	/**
	 * Completes the loading of the library: its defaults (such as the default author) are added.
	 */
	public void finishLoading()
	{
		createDefaults();
	}

	/**
	 * Reads the full row of the given entry (its data and slots).
	 */
	void readEntry(Patch entry)
	{
		Group group = (Group) entry.getParent();

		try (PreparedStatement s = connection.prepareStatement(
				"SELECT * FROM " + group.getTable() + " WHERE ID = ?"))
		{
			s.setInt(1, entry.getId());

			ResultSet rs = s.executeQuery();

			// With no row for the id, the entry is left as it was.
			if (rs.next())
			{
				entry.load(rs);
			}
		}
		catch (SQLException e)
		{
			ErrorLog.log("Application Error", e);
		}
	}

	/**
	 * Sets the values of columns 2-11 and, when the entry's data is in memory, 12 and 13.
	 */
	private void setValues(PreparedStatement s, Patch entry, boolean withData)
			throws SQLException, IOException
	{
		// Parameter indexes follow the column lists of addItem and updateEntry: 1 NAME to 10
		// LINKED, then 11 DATA and 12 ATTRIBUTES.
		s.setString(1, entry.getName());
		s.setString(2, entry.source);
		s.setInt(3, entry.type);
		s.setInt(4, entry.author);
		s.setInt(5, entry.getCategory());
		s.setInt(6, entry.rating);
		s.setInt(7, entry.number);
		s.setString(8, entry.comment);
		s.setBoolean(10, entry.linked);

		if (withData)
		{
			byte[] data = entry.openStream().readAllBytes();
			// The checksum is taken from the very bytes written to DATA.
			entry.setChecksum(checksum(data));

			ByteArrayOutputStream attributes = new ByteArrayOutputStream();
			entry.attributes.writeTo(new ObjectOutputStream(attributes));

			s.setBinaryStream(11, new ByteArrayInputStream(data));
			s.setBinaryStream(12, new ByteArrayInputStream(attributes.toByteArray()));
		}
		// Set last, so with data it is the checksum just computed; without data it is the one the
		// entry already holds.
		s.setInt(9, entry.getChecksum());
	}

	/**
	 * Stores a new entry in the given group's table and adds it to the group.
	 */
	public void addItem(Group group, Patch entry)
	{
		try (PreparedStatement s = connection.prepareStatement("INSERT INTO " + group.getTable()
				+ " (NAME, SOURCE, TYPE, AUTHOR, CATEGORY, RATING, NUMBER, COMMENT, CHECKSUM,"
				+ " LINKED, DATA, ATTRIBUTES) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				Statement.RETURN_GENERATED_KEYS))
		{
			setValues(s, entry, true);
			s.executeUpdate();

			ResultSet keys = s.getGeneratedKeys();

			if (keys.next())
			{
				// With no key returned, the entry keeps the id it had.
				entry.setId(keys.getInt(1));
			}
		}
		catch (SQLException | IOException e)
		{
			ErrorLog.log("Application Error", e);
		}

		group.addItem(entry);
		entry.setModified(false);

		notifyChanged(entry);
	}

	/**
	 * Writes an entry's values back to its row; its data and slots too when they are in memory.
	 */
	public void updateEntry(Patch entry)
	{
		Group group = (Group) entry.getParent();
		// Only an entry whose data is in memory writes DATA and ATTRIBUTES; otherwise the stored
		// bytes are kept.
		boolean withData = entry.isLoaded();

		try (PreparedStatement s = connection.prepareStatement("UPDATE " + group.getTable()
				+ " SET NAME = ?, SOURCE = ?, TYPE = ?, AUTHOR = ?, CATEGORY = ?, RATING = ?,"
				+ " NUMBER = ?, COMMENT = ?, CHECKSUM = ?, LINKED = ?"
				+ (withData ? ", DATA = ?, ATTRIBUTES = ? WHERE ID = ?" : " WHERE ID = ?")))
		{
			setValues(s, entry, withData);
			// The ID is the last parameter: 13 with data, 11 without.
			s.setInt(withData ? 13 : 11, entry.getId());
			s.executeUpdate();
		}
		catch (SQLException | IOException e)
		{
			ErrorLog.log("Application Error", e);
		}

		entry.setModified(false);

		notifyChanged(entry);
	}

	/**
	 * Deletes the listed entries from the database and from their groups.
	 */
	public void deleteItems(ObjectList items)
	{
		for (Item item : items)
		{
			// Items that are not entries, such as groups, are skipped.
			if (!(item instanceof Patch))
			{
				continue;
			}

			Patch entry = (Patch) item;
			Group group = (Group) entry.getParent();

			try (PreparedStatement s = connection.prepareStatement(
					"DELETE FROM " + group.getTable() + " WHERE ID = ?"))
			{
				s.setInt(1, entry.getId());
				s.executeUpdate();
			}
			catch (SQLException e)
			{
				ErrorLog.log("Application Error", e);
			}

			group.removeChild(entry.getIndex());
		}

		// The views are refreshed once for all the deleted entries.
		notifyChanged(this);
	}

	/**
	 * Stores the changes of a stored file.
	 */
	public void save(Multi multi)
	{
		updateEntry(multi);
	}

	/**
	 * Writes everything the database holds in memory to its file.
	 */
	public void flush()
	{
		try (Statement s = connection.createStatement())
		{
			// H2's CHECKPOINT writes the database's pending changes to its file.
			s.execute("CHECKPOINT");
		}
		catch (SQLException e)
		{
			ErrorLog.log("Application Error", e);
		}
	}

	/**
	 * Closes the database; connect opens it again.
	 */
	public void close()
	{
		try
		{
			connection.close();
		}
		catch (SQLException e)
		{
			ErrorLog.log("Application Error", e);
		}
	}

	//-------------------------------------------------------------------------------
	//   Import
	//-------------------------------------------------------------------------------

	/**
	 * Adds an entry to the group unless the group already holds it, following the duplicate
	 * rules: dupAction for an entry with the same data, dupNameAction for one with the same name
	 * (0 add it anyway, 1 do not add it, 2 overwrite the entry in the library, 3 ask). Returns the
	 * id of the entry that now stands for it, or -1 when it was not added.
	 */
	public int importEntry(JFrame parent, Group group, Patch entry, int dupAction, int dupNameAction)
	{
		// The author chosen for this import replaces the entry's own.
		if (importAuthor != -1)
		{
			entry.author = importAuthor;
		}

		// A match on the data comes first; the name is looked up only when no entry has the same
		// bytes.
		Patch same = findSameData(group, entry);
		Patch existing = same;
		int action = dupAction;

		if (same == null)
		{
			existing = (Patch) group.findByName(entry.getName());
			action = dupNameAction;
		}

		if (existing == null)
		{
			addItem(group, entry);
			return entry.getId();
		}

		// 3 asks, and the answer (0, 1 or 2) is used as the rule.
		if (action == 3)
		{
			action = askDuplicate(parent, existing, same != null);
		}

		switch (action)
		{
			case 1:
				// Not added: a file slot still finds the same data in the library.
				return (same != null) ? same.getId() : -1;

			case 2:
				// The full record is read before the imported entry is copied over it.
				existing.loadRecord();
				entry.copyInto(existing);
				updateEntry(existing);
				return existing.getId();

			// 0 and any value other than 1 or 2 add the entry.
			default:
				addItem(group, entry);
				return entry.getId();
		}
	}

	/**
	 * The checksum kept with an entry's data: the CRC-32 of its bytes.
	 */
	private static int checksum(byte[] data)
	{
		CRC32 crc = new CRC32();
		crc.update(data);
		// The CRC is 32-bit unsigned in a long; the cast keeps its low 32 bits for the INT column,
		// so 0xFFFFFFFF is stored as -1.
		return (int) crc.getValue();
	}

	/**
	 * The entry of the group whose data bytes are those of the given entry, or null.
	 */
	private Patch findSameData(Group group, Patch entry)
	{
		try
		{
			byte[] data = entry.openStream().readAllBytes();
			int checksum = checksum(data);

			for (Item item : group.getItems())
			{
				Patch candidate = (Patch) item;

				// The checksum only narrows the search: equal sums are confirmed byte for byte,
				// since different data can share a CRC.
				if (candidate.getChecksum() == checksum)
				{
					// A candidate's data is read only when its checksum matches.
					candidate.loadRecord();

					if (java.util.Arrays.equals(data, candidate.openStream().readAllBytes()))
					{
						return candidate;
					}
				}
			}
		}
		catch (IOException e)
		{
			// A read failure is logged and counts as no match.
			ErrorLog.log("Application Error", e);
		}
		return null;
	}

	/**
	 * Asks what to do with an item already in the library: 0 add, 1 do not add, 2 overwrite.
	 */
	private int askDuplicate(JFrame parent, Patch existing, boolean sameData)
	{
		String[] options = { "Add to Library", "Do not add to Library", "Overwrite Object in the Library" };

		String message = "The " + existing.getTypeName() + " \"" + existing.getName() + "\" "
				+ (sameData ? "is already in the library." : "has the name of an object in the library.")
				+ "\nWhat do you wish to do?";

		int answer = JOptionPane.showOptionDialog(parent, message, title,
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);

		// A closed dialog (a negative answer) counts as "Do not add", which is also the default
		// option.
		return (answer < 0) ? 1 : answer;
	}

	/**
	 * The stored file recording the import of the given item's document, created at the first
	 * item of that document (asking for its author when promptAuthor is set); null when the item
	 * is not in a document read from a file.
	 */
	public Multi getImportMulti(JFrame parent, Item item, boolean promptAuthor)
	{
		Document document = item.getSynth();

		// Items of an unsaved document get no stored file.
		if (document == null || document.getFile() == null)
		{
			return null;
		}

		// Items of the same document share one stored file and author; a new document starts both
		// again.
		if (document != importDocument)
		{
			importDocument = document;
			importMulti = new Multi(document);
			importAuthor = -1;

			if (promptAuthor)
			{
				String name = (String) JOptionPane.showInputDialog(parent,
						"Author of \"" + importMulti.getName() + "\":", title,
						JOptionPane.QUESTION_MESSAGE, null, null,
						(banks.getCount() > 0) ? banks.getItem(0).getName() : "");

				// A cancelled or blank answer leaves importAuthor at -1, so the entries keep their
				// own authors.
				if (name != null && name.trim().length() > 0)
				{
					Patch bank = (Patch) banks.findByName(name.trim());

					if (bank == null)
					{
						bank = new Bank(name.trim());
						// A new author is stored at once, even when the import is cancelled later.
						addItem(banks, bank);
					}
					importAuthor = bank.getId();
					importMulti.author = importAuthor;
				}
			}
		}
		return importMulti;
	}

	/**
	 * Stores the file recording the import of the given document and returns it (a file already
	 * stored keeps its one entry, which gets the slots of this import); null when nothing of the
	 * document was imported.
	 */
	public Multi addDocument(Document document)
	{
		// Only the document being imported is stored; any other gives null.
		if (document == null || document != importDocument)
		{
			return null;
		}

		Multi multi = importMulti;
		Multi held = findDocument(document);

		if (held == null)
		{
			addItem(multis, multi);
		}
		else
		{
			// The file is stored once: the slots this import filled join its entry.
			for (int i = 0; i < multi.getSlots().size(); i++)
			{
				// -1 marks a slot this import did not fill; filled slots replace those of the
				// stored entry.
				if (multi.getSlots().get(i) != -1)
				{
					held.setSlot(i, multi.getSlots().get(i));
				}
			}
			updateEntry(held);
			multi = held;
		}

		// Cleared, so the next import starts a new stored file.
		importDocument = null;
		importMulti = null;
		importAuthor = -1;

		return multi;
	}

	/**
	 * True when the file of the given document is already stored in the library.
	 */
	public boolean containsDocument(Document document)
	{
		return findDocument(document) != null;
	}

	/**
	 * The stored file of the given document, or null.
	 */
	private Multi findDocument(Document document)
	{
		for (Item item : multis.getItems())
		{
			if (((Multi) item).isFile(document.getFile()))
			{
				return (Multi) item;
			}
		}
		return null;
	}

	/**
	 * Starts (true) or ends (false) an import of many entries made outside addItems: while it
	 * runs the views are not refreshed for every entry stored; its end refreshes them once.
	 */
	public void setImporting(boolean importing)
	{
		this.importing = importing;

		// Ending the import refreshes the views once.
		if (!importing)
		{
			refreshViews();
		}
	}

	/**
	 * Imports the listed items (voices, performances, or whole banks of them) with the
	 * duplicate and author settings, and stores the file they come from.
	 */
	public void addItems(JFrame parent, ObjectList items)
	{
		Vector<Item> list = new Vector<Item>();

		for (Item item : items)
		{
			// Containers with children are opened one level deep; an empty container is imported
			// as an item.
			if (item instanceof Container && item.hasChildren())
			{
				for (Item child : item.getItems())
				{
					list.add(child);
				}
			}
			else
			{
				list.add(item);
			}
		}

		ProgressMonitor pm = new ProgressMonitor(parent, "Adding to " + title, "", 0, list.size());

		// The views are refreshed once, at the end, not for every entry stored.
		importing = true;
		try
		{
			// A cancel stops between items; items already imported stay in the library.
			for (int i = 0; i < list.size() && !pm.isCanceled(); i++)
			{
				processItem(parent, pm, list.get(i));
				pm.setProgress(i + 1);
			}
		}
		finally
		{
			// Reset even when processItem throws, so later changes refresh the views again.
			importing = false;
		}
		pm.close();

		// The file is stored after a cancel too; with nothing imported importDocument is null and
		// nothing is stored.
		addDocument(importDocument);
		flush();
		refresh();
	}

	//-------------------------------------------------------------------------------
	//   References
	//-------------------------------------------------------------------------------

	/**
	 * True when something in the item's library refers to it.
	 */
	public static boolean isReferenced(Item item)
	{
		// Only items owned by a library can be referenced.
		if (item == null || !(item.getOwner() instanceof Library))
		{
			return false;
		}
		return !((Library) item.getOwner()).getReferences(item).isEmpty();
	}

	//-------------------------------------------------------------------------------
	//   Groups, file and views
	//-------------------------------------------------------------------------------

	public Folder getAuthors()
	{
		return banks;
	}

	public FileCollection getFiles()
	{
		return multis;
	}

	public FileType getFileType()
	{
		return fileType;
	}

	public File getFile()
	{
		return file;
	}

	public void setFile(File file)
	{
		this.file = file;
	}

	public void clearFile()
	{
		file = null;
	}

	@Override
	public String getTypeName()
	{
		return title;
	}

	/**
	 * Registers a view to be told when the library's contents change.
	 */
	public void createView(ChangeListener view)
	{
		views.add(view);
	}

	/**
	 * Tells every view that the library changed.
	 */
	public void refreshViews()
	{
		ChangeEvent event = new ChangeEvent(this);

		// A copy, so a view may register or leave while the views are told.
		for (ChangeListener view : new Vector<ChangeListener>(views))
		{
			view.stateChanged(event);
		}
	}

	/**
	 * A change of an entry of the library: its views are refreshed (after the import, while
	 * addItems imports).
	 */
	@Override
	public void notifyChanged(Item item)
	{
		// While importing, changes are not shown; the end of the import refreshes the views.
		if (!importing)
		{
			refreshViews();
		}
	}
}
