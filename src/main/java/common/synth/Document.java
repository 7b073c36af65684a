package common.synth;

import common.FileType;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A synth document: the model of one synthesizer's memory, loaded from and saved to a file and
 * written to or read from the device. Its items are the banks it holds. Views register as change
 * listeners and are told when the document's contents change.
 */
public abstract class Document extends Container
{
	/** The kind of synth this document models. */
	protected FileType synthType;
	/** The file the document was loaded from and is saved to. */
	protected File file;
	/** The format of that file. */
	protected FileType fileType;
	/** The document's title, as shown in window titles and trees. */
	protected String title = "";
	protected int titleLength;
	/** The banks held; the same list as the item's children. */
	protected Vector<Item> items;

	private final Vector<ChangeListener> listeners = new Vector<ChangeListener>();

	public Document(Item parent, int index, FileType synthType, File file, FileType fileType)
	{
		super(parent, index);
		this.synthType = synthType;
		this.file = file;
		this.fileType = fileType;
		// items and children are one list, so a change through either shows in both.
		this.items = children;
	}

	/*
	 * What each synth document does
	 */

	/** Writes the document (or its modified items) to the device. */
	public abstract void writeToDevice(Component parent, boolean force);

	/** Reads the document's file; returns true when the file held checksum errors. */
	public abstract boolean readFrom(Component parent, boolean flag)
		throws SynthException, IOException, InvalidMidiDataException;

	/** Saves the document to its file in its file type. */
	public abstract void save() throws IOException;

	/** The item currently selected for editing, or null. */
	public abstract Item getCurrentVoice();

	/** The performance parts that use the given voice. */
	public abstract Vector getPartsUsingVoice(Item voice);

	/** Re-reads the bank fields from the item list after banks were replaced. */
	public abstract void refreshParts(Component parent);

	/** A copy of this document saved under another file type. */
	public abstract Document duplicate(FileType format);

	/*
	 * Document state
	 */

	public File getFile()
	{
		return file;
	}

	public void setFile(File file)
	{
		this.file = file;
	}

	public FileType getFileType()
	{
		return fileType;
	}

	public void setFileType(FileType fileType)
	{
		this.fileType = fileType;
	}

	public FileType getSynthType()
	{
		return synthType;
	}

	/**
	 * The document's title.
	 */
	public String getLabel()
	{
		return title;
	}

	/**
	 * The name of the synth, as used in messages.
	 */
	public String getSynthName()
	{
		return title;
	}

	/**
	 * Where the document's data comes from, for the status bar: its file's name, or the synth's
	 * name when it has no file.
	 */
	public String getSourceName()
	{
		return (file != null) ? file.getName() : getSynthName();
	}

	/**
	 * What the document holds, for the status bar: the description of its file type.
	 */
	public String getDescription()
	{
		return FileType.getDescription(fileType);
	}

	@Override
	public String getTypeName()
	{
		return title;
	}

	/**
	 * Replaces the bank at the given position.
	 */
	public void setBank(Item newBank, int which)
	{
		// A bank is replaced through put, like any other child.
		put(newBank, which);
	}

	/**
	 * Clears the modified mark of the document and every item in it.
	 */
	public void clearModified()
	{
		clearModified(this);
	}

	private static void clearModified(Item item)
	{
		// Every item in the tree is cleared depth-first, the document included.
		item.modified = false;
		for (Item child : item.children)
		{
			clearModified(child);
		}
	}

	/*
	 * Views
	 */

	public void addChangeListener(ChangeListener listener)
	{
		listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Tells every view that the document changed.
	 */
	public void refreshViews()
	{
		ChangeEvent event = new ChangeEvent(this);
		// The loop runs over a copy, so a listener may add or remove listeners while being told,
		// without breaking the loop.
		for (ChangeListener listener : new Vector<ChangeListener>(listeners))
		{
			listener.stateChanged(event);
		}
	}

	/**
	 * A change of an item inside the document: the document counts as modified and its views are
	 * refreshed.
	 */
	@Override
	public void notifyChanged(Item item)
	{
		// The changed item is not used: any change marks the whole document modified and refreshes
		// every view.
		modified = true;
		refreshViews();
	}
}
