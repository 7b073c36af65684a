/*
 * Swing tree over one FS1R device model that decides which dragged or copied data may land on
 * which node, builds the right-click menu for the selection, and supplies the action objects its
 * base class asks for. During a drag, dragOver finds the node under the pointer, asks
 * canImportFlavors whether any offered flavor fits it, passes the answer to updateDropFeedback
 * (which records the target in Clipboard), and then accepts or rejects the drag. A drop or paste
 * goes through importTransferable, which hands the data to a DeviceTreePasteTask. Most checks read
 * shared Clipboard state (contents, drag path, drop location, source synth) and compare it with
 * the device field. Checks that take a console flag show an error dialog only when it is true; the
 * popup menu passes false so building it stays silent.
 */
package aldeNix.table;

import common.Capabilities;
import common.Clipboard;
import common.ComboItem;
import common.DocumentView;
import common.edit.Edit;
import common.edit.SortEdit;
import common.edit.NamedCompoundEdit;
import common.synth.Item;
import common.synth.RenameAction;
import common.synth.Settings;
import common.synth.SynthAction;
import common.synth.SynthTransferHandler;
import common.synth.SynthTree;
import common.synth.sysex.EditBufferType;

import app.format.FS1RVoice;
import app.format.FormantData;
import app.format.UnvoicedOperator;
import app.format.UnvoicedOperatorCollection;
import app.format.VoicedOperator;
import app.format.VoicedOperatorCollection;
import fs1r.performance.ControllerSet;
import fs1r.performance.EqEffectUnit;
import fs1r.performance.FormantSequence;
import fs1r.performance.InsertEffectUnit;
import fs1r.performance.Performance;
import fs1r.performance.PerformanceCollection;
import fs1r.performance.PerformanceControllers;
import fs1r.performance.PerformanceEffects;
import fs1r.performance.PerformancePart;
import fs1r.performance.PerformancePartCollection;
import fs1r.performance.PerformanceReverbUnit;
import fs1r.performance.PerformanceVariationUnit;
import fs1r.preset.PresetVoice;
import fs1r.system.ControlData;

import app.synth.commands.SendVoiceToEditBuffer;

import fs1r.PerformanceEntry;
import fs1r.PerformanceTransfer;
import fs1r.VoiceEntry;
import fs1r.VoiceTransfer;

import aldeNix.Fs1rSynth;

import alveVio.table.SynthTreeModel;
import aldeNix.edit.ControllerPaste;
import aldeNix.edit.PerformancePaste;
import aldeNix.edit.VoiceEdits;
import aldeNix.transfer.PerformanceControllerSetSelection;
import aldeNix.transfer.PerformancePartSelection;
import aldeNix.transfer.PerformancePathSelection;
import aldeNix.transfer.PerformanceSelection;
import aldeNix.transfer.UnvoicedOperatorSelection;
import aldeNix.transfer.VoiceNodeSelection;
import aldeNix.transfer.VoiceSelection;
import aldeNix.transfer.VoicedOperatorSelection;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEditSupport;

/**
 * Tree component for managing collections of FS1R voices and performances.
 * Provides hierarchical display and editing of FS1R sound data.
 */
public
final class DeviceTree extends SynthTree {

   /**
    * Device model this tree shows. It is compared with the Clipboard source to tell drags inside
    * this device from drags coming from elsewhere, and it is passed to the paste helpers.
    */
   Fs1rSynth device;

   /** Creates a new device tree component. */
   public DeviceTree(
      Fs1rSynth device, UndoableEditSupport undoManager,
      DocumentView view, DocumentView sysExView) {
         // The tree model is built on the same device that is stored in the field, so the
         // displayed nodes and the field always refer to one object.
         super(new SynthTreeModel(device), undoManager, view, sysExView);
         this.device = device;
      }

   //======================================================================
   @Override
   protected final boolean canPasteTransferable(Transferable data) {
      // The target is the last component of the Clipboard drag path, not the current selection.
      // Each data kind lists the node types it may be pasted onto, and every other pairing falls
      // through to false; for example, a VoicedOperator offered on an UnvoicedOperatorCollection
      // returns false.
      Object object = Clipboard.getDragPath().getLastPathComponent();
      // A voice (single, node selection or preset) may go onto the FormantData node or onto any
      // level of the performance tree, down to a single part.
      if (data instanceof FS1RVoice ||
          data instanceof VoiceNodeSelection ||
          data instanceof PresetVoice) {
         if (object instanceof FormantData ||
             object instanceof PerformanceCollection ||
             object instanceof Performance ||
             object instanceof PerformancePartCollection ||
             object instanceof PerformancePart)
            return true;
      } else if (data instanceof VoicedOperatorCollection ||
                 data instanceof UnvoicedOperatorCollection) {
         // Whole operator collections go only onto the FormantData node or a voice, not onto
         // another collection.
         if (object instanceof FormantData ||
             object instanceof FS1RVoice)
            return true;
      } else if (data instanceof VoicedOperator ||
                 data instanceof VoicedOperatorSelection) {
         if (object instanceof FormantData ||
             object instanceof FS1RVoice ||
             object instanceof VoicedOperatorCollection)
            return true;
      } else if (data instanceof UnvoicedOperator ||
                 data instanceof UnvoicedOperatorSelection) {
         if (object instanceof FormantData ||
             object instanceof FS1RVoice ||
             object instanceof UnvoicedOperatorCollection)
            return true;
      } else if (data instanceof Performance ||
                 data instanceof PerformancePathSelection) {
         // Whole performances, single or as a path selection, are accepted only by the performance
         // collection.
         if (object instanceof PerformanceCollection)
            return true;
      } else if (data instanceof PerformancePartCollection ||
                 data instanceof PerformanceControllers ||
                 data instanceof PerformanceEffects ||
                 data instanceof FormantSequence ||
                 data instanceof fs1r.preset.FormantSequence) {
         // Both the performance FormantSequence and the preset FormantSequence share this branch
         // and go onto a performance or the collection above it.
         if (object instanceof PerformanceCollection ||
             object instanceof Performance)
            return true;
      } else if (data instanceof PerformancePart ||
                 data instanceof PerformancePartSelection) {
         if (object instanceof PerformanceCollection ||
             object instanceof Performance ||
             object instanceof PerformancePartCollection)
            return true;
      } else if (data instanceof PerformanceReverbUnit ||
                 data instanceof InsertEffectUnit ||
                 data instanceof PerformanceVariationUnit ||
                 data instanceof EqEffectUnit) {
         // Effect units may target the collection, a performance or its effects block, but never
         // another unit at this stage.
         if (object instanceof PerformanceCollection ||
             object instanceof Performance ||
             object instanceof PerformanceEffects)
            return true;
      } else if (
         data instanceof ControllerSet ||
         data instanceof PerformanceControllerSetSelection) {
         if (object instanceof PerformanceCollection ||
             object instanceof Performance ||
             object instanceof PerformanceControllers)
            return true;
      }
      return false;
   }
   //======================================================================
   @Override
   protected final boolean allowsMultipleSelection() {
      // Always reports that multiple selection is not allowed.
      return false;
   }
   //======================================================================
   boolean checkSingleSelection(String operation) {
      // With nothing selected this fails without a message. With exactly one item it succeeds.
      // With two or more it shows an error and fails; for example, passing "renaming" shows "Only
      // one object can be selected when renaming".
      if (getSelectionCount() == 0) {
         return false;
      } else if (getSelectionCount() == 1) {
         return true;
      }
      JOptionPane.showMessageDialog(
         view,
         "Only one object can be selected when " + operation,
         "fs1r.Factory",
         JOptionPane.ERROR_MESSAGE);
      return false;
   }
   //======================================================================
   /**
    * Exports the selected item to the FS1R edit buffer.
    * @param item Item to export
    */
   @Override
   protected final void applyEdit(Item item) {
      // Checks run in order: single selection, then item type (voice or performance only, with a
      // dialog), then, for voices only, a region choice. Performances are sent with region 0.
      if (!checkSingleSelection("exporting to the FS1R Edit Buffer"))
         return;
      EditBufferType type = EditBufferType.PRIMARY;
      if (!checkBufferExportable(item, true))
         return;
      int region = 0;
      if (item instanceof FS1RVoice) {
         BufferPicker dialog = new BufferPicker();
         dialog.show(view.getApplication(), "Export to");
         // A selection of -1 from the picker is treated as a cancelled dialog, and nothing is
         // sent.
         region = dialog.getSelection();
         if (region == -1)
            return;
      }
      // The edit runs at once through redo. This method does not pass it to the undo support.
      Edit edit = new SendVoiceToEditBuffer(getParent(), item, region);
      edit.redo();
   }
   //======================================================================
   final boolean canImportData(Object object, boolean console) {
      // Lists the node kinds whose data can be read from or written to the device over MIDI. Any
      // other kind reports an error only when console is true.
      if (object instanceof Fs1rSynth ||
          object instanceof FormantData ||
          object instanceof PerformanceCollection ||
          object instanceof Performance ||
          object instanceof FS1RVoice ||
          object instanceof ControlData) {
         // When the internalVoicesOnly setting is on, a voice is accepted only if its index is
         // below 64. The index comes from the last selected path, not from the object argument, so
         // at least one path must be selected. For example, index 63 passes and index 64 is
         // refused.
         if ((object instanceof FS1RVoice) && Settings.internalVoicesOnly) {
            TreePath[] selection = getSelectionPaths();
            int index =
               ((FS1RVoice)
                  selection[selection.length - 1].getLastPathComponent()
               ).getIndex();
            if (index < 64)
               return true;
            return false;
         }
         return true;
      }
      showSelectionError(object, console, "MIDI import/export");
      return false;
   }
   //======================================================================
   @Override
   protected final boolean checkBufferExportable(Object object, boolean console) {
      // Only a voice or a performance can be moved to or from the edit buffer. applyEdit and the
      // popup menu both use this check.
      if (!(object instanceof FS1RVoice) &&
          !(object instanceof Performance)) {
         showSelectionError(object, console,
            "MIDI edit buffer import/export");
         return false;
      }
      return true;
   }
   //======================================================================
   final boolean canImportDump(Object object, boolean console) {
      // Manual dumps can be loaded only into the FormantData node or the performance collection.
      if (!(object instanceof FormantData) &&
          !(object instanceof PerformanceCollection)) {
         showSelectionError(object, console, "MIDI import/export");
         return false;
      }
      return true;
   }
   //======================================================================
   final boolean canRename(Object object, boolean console) {
      // Only voices and performances have editable names here.
      if (object instanceof FS1RVoice ||
          object instanceof Performance)
         return true;
      showSelectionError(object, console, "renaming");
      return false;
   }
   //======================================================================
   @Override
   protected final boolean checkRename(Item item) {
      // The single-selection check runs first and short-circuits. With several items selected,
      // only its dialog appears and the type check never runs.
      return checkSingleSelection("renaming") && canRename(item, true);
   }
   //======================================================================
   private void showSelectionError(
      Object object, boolean console, String operation) {
      // With console false the method does nothing. The object must be an Item, because its type
      // name builds the message, e.g. "<type>(s) cannot be selected for renaming".
      if (console) {
         JOptionPane.showMessageDialog(
            view,
            ((Item) object).getTypeName() +
               "(s) cannot be selected for " + operation,
            "fs1r.Factory",
            JOptionPane.ERROR_MESSAGE);
      }
   }
   //======================================================================
   @Override
   protected final SynthAction createDeleteAction() {
      // Supplies the action the base class uses for deletion; the popup menu's Delete item uses
      // the same class.
      return new DeleteTreeAction(this);
   }
   //======================================================================
   @Override
   public final boolean canImportFlavors(
      Item item, DataFlavor[] flavours, int dropAction) {
      // Tries each offered flavor in turn and returns true as soon as one accepts the item. It
      // returns false when none do or the array is empty. Many branches tell a drag inside this
      // device apart from one from another source through Clipboard.isSourceSynth(device).
      for (int i = 0; i < flavours.length; i++) {
         DataFlavor commodity = flavours[i];
         boolean result = false;
         // A whole synth may be dropped only onto a synth node, and only when it comes from a
         // different synth, so a device is never dropped onto itself.
         if (commodity.equals(Fs1rSynth.flavor)) {
            Fs1rSynth system = device;
            result = (item instanceof Fs1rSynth) &&
               !Clipboard.isSourceSynth(system);
         } else if (commodity.equals(FormantData.flavor)) {
            // The voice-related flavors are decided by VoiceEdits helpers, which receive the
            // device and, where relevant, the drop action.
            result = VoiceEdits.canPaste(device, item);
         } else if (commodity.equals(FS1RVoice.flavor)) {
            result = VoiceEdits.canDropVoice(device, item, dropAction);
         } else if (commodity.equals(VoiceNodeSelection.voiceFlavor)) {
            result = VoiceEdits.canPasteVoice(device, item, dropAction);
         } else if (commodity.equals(VoicedOperatorCollection.flavor)) {
            Fs1rSynth system = device;
            boolean accepted = false;
            // Inside this device, an operator collection may go onto a voice other than the one
            // that owns the copied collection, or onto a different collection. From elsewhere, any
            // voice or voiced collection accepts it.
            if (Clipboard.isSourceSynth(system)) {
               if (item instanceof FS1RVoice) {
                  FS1RVoice targetVoice = (FS1RVoice) item;
                  FS1RVoice sourceParent =
                     (FS1RVoice)
                     ((Item) Clipboard.getContents()).getParent();
                  if (sourceParent != targetVoice)
                     accepted = true;
               } else if (item instanceof VoicedOperatorCollection) {
                  if (item != Clipboard.getContents())
                     accepted = true;
               } else
                  accepted = false;
            } else {
               accepted = item instanceof FS1RVoice ||
                  item instanceof VoicedOperatorCollection;
            }
            result = accepted;
         } else if (commodity.equals(VoicedOperator.flavor)) {
            Fs1rSynth system = device;
            boolean accepted = false;
            Object targetItem = item;
            // A single operator goes only onto another operator. Inside this device it may not
            // target the very operator on the clipboard.
            if (targetItem instanceof VoicedOperator) {
               if (!Clipboard.isSourceSynth(system))
                  accepted = true;
               else if (targetItem != Clipboard.getContents())
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(VoicedOperatorSelection.voicedOperatorFlavor)) {
            Fs1rSynth system = device;
            boolean accepted = false;
            Object targetItem = item;
            // Labelled block: each "break check" leaves accepted false unless it was set just
            // before. Example with a copied range of indexes 2 to 4 in the same voice: target 3 is
            // inside the range and is refused, while a move onto target 6 is accepted without the
            // size check.
            check: if (targetItem instanceof VoicedOperator) {
               Object sourceParent;
               Object targetParent;
               VoicedOperatorSelection selection = (VoicedOperatorSelection)
                  Clipboard.getContents();
               sourceParent = selection.get(0).getParent();
               targetParent = ((Item) targetItem).getParent();
               int index = ((VoicedOperator) targetItem).getIndex();
               // The range and overlap rules apply only when source and target share one parent
               // voice in this device. Otherwise only the slot-fit test below decides.
               if (Clipboard.isSourceSynth(system)) {
                  if (sourceParent == targetParent) {
                     if (index >= selection.getFirstIndex() &&
                         index <= selection.getLastIndex())
                        break check;
                     if (dropAction == DnDConstants.ACTION_MOVE) {
                        accepted = true;
                        break check;
                     }
                     // For a copy, a target before the range whose span would reach into it is
                     // refused. With first index 3 and 3 operators, target 1 gives 1+3=4 > 3 and
                     // is refused; target 0 gives 3, is not greater, and goes on to the fit test.
                     if (index < selection.getFirstIndex() &&
                         index + selection.size() > selection.getFirstIndex())
                        break check;
                  }
               }
               // the pasted operators must fit within the eight slots
               if (index + selection.size() <= 8)
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(UnvoicedOperatorCollection.flavor)) {
            Fs1rSynth system = device;
            boolean accepted = false;
            Object targetItem = item;
            // Unvoiced collections follow the same rules as the voiced collection branch, with
            // UnvoicedOperatorCollection as the peer target.
            if (Clipboard.isSourceSynth(system)) {
               if (targetItem instanceof FS1RVoice) {
                  FS1RVoice targetVoice = (FS1RVoice) targetItem;
                  FS1RVoice sourceParent =
                     (FS1RVoice)
                     ((Item) Clipboard.getContents()).getParent();
                  if (sourceParent != targetVoice)
                     accepted = true;
               } else if (targetItem instanceof UnvoicedOperatorCollection) {
                  if (targetItem != Clipboard.getContents())
                     accepted = true;
               } else
                  accepted = false;
            } else {
               accepted = targetItem instanceof FS1RVoice ||
                  (targetItem instanceof UnvoicedOperatorCollection);
            }
            result = accepted;
         } else if (commodity.equals(UnvoicedOperator.flavor)) {
            Fs1rSynth system = device;
            boolean accepted = false;
            Object targetItem = item;
            // A single unvoiced operator follows the same rules as a single voiced operator.
            if (targetItem instanceof UnvoicedOperator) {
               if (!Clipboard.isSourceSynth(system))
                  accepted = true;
               else if (targetItem != Clipboard.getContents())
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(UnvoicedOperatorSelection.unvoicedOperatorFlavor)) {
            Fs1rSynth system = device;
            boolean accepted = false;
            Object targetItem = item;
            // Same range, move, overlap and eight-slot rules as the voiced operator selection,
            // applied to unvoiced operators.
            check: if (targetItem instanceof UnvoicedOperator) {
               Object sourceParent;
               Object targetParent;
               UnvoicedOperatorSelection selection = (UnvoicedOperatorSelection)
                  Clipboard.getContents();
               sourceParent = selection.get(0).getParent();
               targetParent = ((Item) targetItem).getParent();
               int index = ((UnvoicedOperator) targetItem).getIndex();
               if (Clipboard.isSourceSynth(system)) {
                  if (sourceParent == targetParent) {
                     if (index >= selection.getFirstIndex() &&
                         index <= selection.getLastIndex())
                        break check;
                     if (dropAction == DnDConstants.ACTION_MOVE) {
                        accepted = true;
                        break check;
                     }
                     if (index < selection.getFirstIndex() &&
                         index + selection.size() > selection.getFirstIndex())
                        break check;
                  }
               }
               // the pasted operators must fit within the eight slots
               if (index + selection.size() <= 8)
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(PresetVoice.flavor)) {
            // Preset voices are decided by VoiceEdits.addPart, which receives only the item and
            // the drop action.
            result = VoiceEdits.addPart(item, dropAction);
         } else if (commodity.equals(PerformanceCollection.flavor)) {
            // A whole performance collection is accepted only from another source, onto a synth
            // node or a performance collection.
            Fs1rSynth system = device;
            result =
               !Clipboard.isSourceSynth(system) &&
               ((item instanceof Fs1rSynth) ||
                (item instanceof PerformanceCollection));
         } else if (commodity.equals(Performance.flavor)) {
            // Single and multiple performances are decided by PerformancePaste, with the drop
            // action passed only for the selection form.
            result = PerformancePaste.canPastePerformance(device, item);
         } else if (commodity.equals(PerformancePathSelection.performanceFlavor)) {
            result = PerformancePaste.canPastePerformances(device, item, dropAction);
         } else if (commodity.equals(PerformancePartCollection.flavor)) {
            Object targetItem = item;
            boolean accepted = false;
            // A part collection may go onto a performance other than its own owner, or onto a
            // different part collection. The clipboard contents are cast to Item here, so they
            // must be one.
            if (item instanceof Performance) {
               Item sourceParent = ((Item) Clipboard.getContents()).getParent();
               if (sourceParent != targetItem)
                  accepted = true;
            } else if (targetItem instanceof PerformancePartCollection &&
                       Clipboard.getContents() != targetItem)
               accepted = true;
            result = accepted;
         } else if (commodity.equals(PerformancePart.flavor)) {
            boolean accepted = false;
            Object targetItem = item;
            // A single part may go onto any other part, with no check of the source device.
            if (targetItem instanceof PerformancePart &&
                targetItem != Clipboard.getContents()) {
               accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(PerformancePartSelection.performancePartFlavor)) {
            result = PerformancePaste.canPastePart(device, item, dropAction);
         } else if (commodity.equals(PerformanceControllers.flavor)) {
            Object targetItem = item;
            boolean accepted = false;
            // Controller blocks follow the same pattern as part collections: a different owning
            // performance, or a different controllers node.
            if (item instanceof Performance) {
               Item sourceParent = ((Item) Clipboard.getContents()).getParent();
               if (sourceParent != targetItem)
                  accepted = true;
            } else if (targetItem instanceof PerformanceControllers &&
                       Clipboard.getContents() != targetItem)
               accepted = true;
            result = accepted;
         } else if (commodity.equals(ControllerSet.flavor)) {
            boolean accepted = false;
            Object targetItem = item;
            // A single controller set may go onto any controller set except the one on the
            // clipboard.
            if (targetItem instanceof ControllerSet &&
                targetItem != Clipboard.getContents()) {
               accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(PerformanceControllerSetSelection.performanceControllerSetFlavor)) {
            result = ControllerPaste.canPasteControllerSets(
               device, item, dropAction);
         } else if (commodity.equals(PerformanceEffects.flavor)) {
            Object targetItem = item;
            // The source parent is the performance owning the copied effects block. The drop is
            // accepted on another performance's effects block or on another performance.
            Object sourceParent = ((Item) Clipboard.getContents()).getParent();
            boolean accepted = false;
            if (targetItem instanceof PerformanceEffects) {
               Object targetParent =
                  ((Item) targetItem).getParent();
               if (targetParent != sourceParent)
                  accepted = true;
            } else if (targetItem instanceof Performance) {
               if (targetItem != sourceParent)
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(PerformanceReverbUnit.flavor)) {
            Object targetItem = item;
            // Two getParent steps climb from the copied unit through its effects block to its
            // performance. Target unit, effects block and performance are each resolved to a
            // performance in the same way, and only the source performance is refused. For
            // example, a reverb from performance A dropped on A's effects node is refused, but on
            // B's reverb unit it is accepted.
            Object sourceParent =
               ((Item) Clipboard.getContents()).getParent().getParent();
            boolean accepted = false;
            if (targetItem instanceof PerformanceReverbUnit) {
               Object targetParent =
                  ((Item) targetItem).getParent().getParent();
               if (targetParent != sourceParent)
                  accepted = true;
            } else if (targetItem instanceof PerformanceEffects) {
               Object targetParent = ((Item) targetItem).getParent();
               if (targetParent != sourceParent)
                  accepted = true;
            } else if (targetItem instanceof Performance) {
               if (targetItem != sourceParent)
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(PerformanceVariationUnit.flavor)) {
            Object targetItem = item;
            // Variation units use the same grandparent comparison as reverb units.
            Object sourceParent =
               ((Item) Clipboard.getContents()).getParent().getParent();
            boolean accepted = false;
            if (targetItem instanceof PerformanceVariationUnit) {
               Object targetParent =
                  ((Item) targetItem).getParent().getParent();
               if (targetParent != sourceParent)
                  accepted = true;
            } else if (targetItem instanceof PerformanceEffects) {
               Object targetParent = ((Item) targetItem).getParent();
               if (targetParent != sourceParent)
                  accepted = true;
            } else if (targetItem instanceof Performance) {
               if (targetItem != sourceParent)
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(InsertEffectUnit.flavor)) {
            Object targetItem = item;
            // Insert effect units use the same grandparent comparison as reverb units.
            Object sourceParent =
               ((Item) Clipboard.getContents()).getParent().getParent();
            boolean accepted = false;
            if (targetItem instanceof InsertEffectUnit) {
               Object targetParent =
                  ((Item) targetItem).getParent().getParent();
               if (targetParent != sourceParent)
                  accepted = true;
            } else if (targetItem instanceof PerformanceEffects) {
               Object targetParent = ((Item) targetItem).getParent();
               if (targetParent != sourceParent)
                  accepted = true;
            } else if (targetItem instanceof Performance) {
               if (targetItem != sourceParent)
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(EqEffectUnit.flavor)) {
            Object targetItem = item;
            // EQ units use the same grandparent comparison as reverb units.
            Object sourceParent =
               ((Item) Clipboard.getContents()).getParent().getParent();
            boolean accepted = false;
            if (targetItem instanceof EqEffectUnit) {
               Object targetParent =
                  ((Item) targetItem).getParent().getParent();
               if (targetParent != sourceParent)
                  accepted = true;
            } else if (targetItem instanceof PerformanceEffects) {
               Object targetParent = ((Item) targetItem).getParent();
               if (targetParent != sourceParent)
                  accepted = true;
            } else if (targetItem instanceof Performance) {
               if (targetItem != sourceParent)
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(FormantSequence.flavor)) {
            Item sourceParent;
            Object targetItem = item;
            boolean accepted = false;
            // A formant sequence may go onto a performance other than its owner, or onto a
            // different formant sequence node.
            if (item instanceof Performance) {
               sourceParent = ((Item) Clipboard.getContents()).getParent();
               if (sourceParent != targetItem)
                  accepted = true;
            } else if (targetItem instanceof FormantSequence &&
                       Clipboard.getContents() != targetItem)
               accepted = true;
            result = accepted;
         } else if (commodity.equals(fs1r.preset.FormantSequence.flavor)) {
            // A preset formant sequence goes only onto a performance formant sequence, and never
            // as a move, so it can only be copied there.
            result = (item instanceof FormantSequence) &&
                     dropAction != DnDConstants.ACTION_MOVE;
         } else if (commodity.equals(ControlData.flavor)) {
            Fs1rSynth system = device;
            boolean accepted = false;
            Object targetItem = item;
            // Control data may go onto a control data node or onto a synth node. Inside this
            // device it is refused only when the target is the clipboard object itself; for a
            // synth node, the synth's getSystem() result is compared instead.
            if (targetItem instanceof ControlData) {
               if (!Clipboard.isSourceSynth(system))
                  accepted = true;
               else if (targetItem != Clipboard.getContents())
                  accepted = true;
            } else if (targetItem instanceof Fs1rSynth) {
               if (!Clipboard.isSourceSynth(system))
                  accepted = true;
               else if (((Fs1rSynth) targetItem).getSystem() != Clipboard.getContents())
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(VoiceEntry.flavor)) {
            // Entry and selection flavors are decided by VoiceTransfer and PerformanceTransfer
            // with the device and the drop action.
            result = VoiceTransfer.canDropVoice(device, item, dropAction);
         } else if (commodity.equals(VoiceSelection.voiceFlavor)) {
            result = VoiceTransfer.canAddVoice(device, item, dropAction);
         } else if (commodity.equals(PerformanceEntry.flavor)) {
            result = PerformanceTransfer.canDropPerformance(
               device, item, dropAction);
         } else if (commodity.equals(PerformanceSelection.performanceFlavor)) {
            result = PerformanceTransfer.canAddPerformance(
               device, item, dropAction);
         }
         if (result)
            return true;
      }
      return false;
   }
   //======================================================================
   @Override
   public final void dragEnter(DropTargetDragEvent e) {
      // Records the starting drop action and stores the height of row 0 in Clipboard as the drag
      // row height. Row 0 must exist for its bounds to be read.
      dropFeedback.setDropAction(e.getDropAction());
      TreePath path = getPathForRow(0);
      Rectangle bounds = getPathBounds(path);
      Clipboard.setDragRowHeight(bounds.height);
   }
   //======================================================================
   @Override
   public final void dragExit(DropTargetEvent e) {
      // Repaints the tree so it is redrawn without the drag state once the pointer leaves.
      repaint();
   }
   //======================================================================
   @Override
   public final void dragOver(DropTargetDragEvent e) {
      Point point = e.getLocation();
      dropFeedback.setLocation(point);
      // The target stays null when the pointer is over empty space. Auto-scroll restarts only over
      // a row whose TreePath object is not the dragged path; this is an identity comparison.
      TreePath destinationPath = getPathForLocation(point.x, point.y);
      Item target = null;
      if (destinationPath != null) {
         target = (Item) destinationPath.getLastPathComponent();
         TreePath path = Clipboard.getDragPath();
         if (destinationPath != path)
            autoScrollTimer.restart();
      }
      // Acceptance is always recomputed, but the feedback is refreshed only when the pointer has
      // moved from the last recorded drop location.
      boolean accepted = canImportFlavors(
            target, e.getCurrentDataFlavors(), e.getDropAction());
      if (!e.getLocation().equals(Clipboard.getDropLocation())) {
         updateDropFeedback(e, target, accepted);
      }
      if (accepted)
         e.acceptDrag(e.getDropAction());
      else
         e.rejectDrag();
   }
   //======================================================================
   @Override
   public final void drop(DropTargetDropEvent event) {
   }
   //======================================================================
   @Override
   public final void dropActionChanged(DropTargetDragEvent e) {
      // Keeps the feedback's drop action in step when the user switches between move and copy
      // during the drag.
      dropFeedback.setDropAction(e.getDropAction());
   }
   //======================================================================
   @Override
   protected final Action createExportBufferAction() {
      // The base class's export-to-buffer hook maps to SetPrimaryAction, the same class used by
      // the popup's "Export to FS1R Edit Buffer" item.
      return new SetPrimaryAction(this);
   }
   //======================================================================
   @Override
   protected final Action createExportAction() {
      // The export hook returns CopyAction, which the popup also uses for "Export Data to FS1R".
      return new CopyAction(this);
   }
   //======================================================================
   @Override
   protected final SynthAction createImportAction() {
      // The import hook returns CutAction, which the popup also uses for "Import Data from FS1R".
      return new CutAction(this);
   }
   //======================================================================
   @Override
   protected final SynthAction createImportBufferAction() {
      // Reading the edit buffer uses the same action class as the popup's "Import from FS1R Edit
      // Buffer" item.
      return new ImportEditBufferAction(this);
   }
   //======================================================================
   @Override
   protected final Action createListReferencesAction() {
      return new ListReferencesAction(this);
   }
   //======================================================================
   @Override
   protected final SynthAction createInitialiseAction() {
      return new InitialiseTreeAction(this);
   }
   //======================================================================
   @Override
   protected final SynthAction createInsertAction() {
      return new InsertTreeAction(this);
   }
   //======================================================================
   @Override
   protected final SynthAction createRenameAction() {
      return new RenameAction(this);
   }
   //======================================================================
   @Override
   protected final DefaultTreeCellRenderer createCellRenderer() {
      // Rows are drawn by a HighlightTreeCellRenderer bound to this tree.
      return new HighlightTreeCellRenderer(this);
   }
   //======================================================================
   @Override
   public final JPopupMenu createPopupMenu() {
      // Returns null when nothing is selected, or when the selection mixes types (after an error
      // dialog).
      JPopupMenu menu = null;
      TreePath[] selection = getSelectionPaths();
      if (selection == null)
         return menu;
      if (!isSelectionHomogeneous()) {
         JOptionPane.showMessageDialog(
            view,
            "Multiple selection can only be composed " +
              "of objects of same type",
            "fs.Factory",
            JOptionPane.ERROR_MESSAGE);
         return menu;
      }
      // A new menu is created for each path, so the menu returned is the one built for the last
      // non-null path; menus for earlier paths are discarded.
      for (int index = 0; index < selection.length; index++) {
         TreePath path = selection[index];
         if (path == null)
            continue;
         Object object = path.getLastPathComponent();
         menu = new JPopupMenu();
         if (object instanceof Fs1rSynth ||
             object instanceof FormantData ||
             object instanceof FS1RVoice ||
             object instanceof VoicedOperatorCollection ||
             object instanceof VoicedOperator ||
             object instanceof UnvoicedOperatorCollection ||
             object instanceof UnvoicedOperator ||
             object instanceof PerformanceCollection ||
             object instanceof Performance ||
             object instanceof PerformancePart ||
             object instanceof PerformancePartCollection ||
             object instanceof ControllerSet ||
             object instanceof PerformanceControllers ||
             object instanceof PerformanceEffects ||
             object instanceof PerformanceReverbUnit ||
             object instanceof PerformanceVariationUnit ||
             object instanceof InsertEffectUnit ||
             object instanceof EqEffectUnit ||
             object instanceof FormantSequence ||
             object instanceof ControlData) {
            // Initialise is offered for every node kind listed above. For any other kind the error
            // call below passes console false, so no dialog appears.
            JMenuItem item = new JMenuItem("Initialise");
            item.addActionListener(new InitialiseTreeAction(this));
            menu.add(item);
         } else
            showSelectionError(object, false, "initialising");
         
         // Rename needs both a renamable type and a single selection, matching checkRename without
         // its dialogs.
         if (canRename(object, false)) {
            if (getSelectionCount() == 1) {
               JMenuItem item = new JMenuItem("Rename");
               item.addActionListener(new RenameAction(this));
               menu.add(item);
            }
         }
         // Insert and Delete are offered only for list elements such as voices, operators,
         // performances, parts and controller sets, not for their containers.
         if ((object instanceof FS1RVoice) ||
             (object instanceof VoicedOperator) ||
             (object instanceof UnvoicedOperator) ||
             (object instanceof Performance) ||
             (object instanceof PerformancePart) ||
             (object instanceof ControllerSet)) {
            JMenuItem item = new JMenuItem("Insert");
            item.addActionListener(new InsertTreeAction(this));
            menu.add(item);
            item = new JMenuItem("Delete");
            item.addActionListener(new DeleteTreeAction(this));
            menu.add(item);
         } else
            showSelectionError(object, false, "deletion");
         if (object instanceof FS1RVoice) {
            if (getSelectionCount() == 1) {
               // With exactly one item selected, paths[0] is the same node as object. List
               // References appears only when the device reports that voice as used.
               TreePath[] paths = getSelectionPaths();
               FS1RVoice voice = (FS1RVoice)
                  paths[0].getLastPathComponent();
               if (device.isVoiceUsed(voice)) {
                  menu.addSeparator();
                  JMenuItem item =
                     new JMenuItem("List References ...");
                  item.addActionListener(new ListReferencesAction(this));
                  menu.add(item);
               }
            }
         }
         if (object instanceof FormantData) {
            menu.addSeparator();
            JMenuItem item = new JMenuItem("Create Performances");
            item.addActionListener(new CreatePerformancesAction(this));
            menu.add(item);
         }
         if ((object instanceof FormantData) ||
             (object instanceof PerformanceCollection)) {
            menu.addSeparator();
            JMenuItem item = new JMenuItem("Sort by Name");
            item.addActionListener(new SortByNameAction(this));
            menu.add(item);
            item = new JMenuItem("Sort by Category");
            item.addActionListener(new SortByCategoryAction(this));
            menu.add(item);
         }
         // All MIDI items depend on Settings.midiEnabled. The export items also depend on
         // Capabilities.isExportEnabled, so a device can offer import without export.
         if (Settings.midiEnabled) {
            if (canImportData(object, false)) {
               menu.addSeparator();
               JMenuItem item = new JMenuItem(
                     "Import Data from FS1R");
               item.addActionListener(new CutAction(this));
               menu.add(item);
               if (Capabilities.isExportEnabled()) {
                  item = new JMenuItem(
                        "Export Data to FS1R");
                  item.addActionListener(new CopyAction(this));
                  menu.add(item);
               }
            }
            if (canImportDump(object, false)) {
               menu.addSeparator();
               JMenuItem item = new JMenuItem(
                  "Import Data from FS1R by Manual Dump..." );
               item.addActionListener(new LoadSelectionAction(this));
               menu.add(item);
            }
   
            // Edit-buffer items need a single selection and pass checkBufferExportable, which
            // limits them to voices and performances.
            if (getSelectionCount() == 1) {
               EditBufferType type = EditBufferType.PRIMARY;
               if (checkBufferExportable(object, false)) {
                  menu.addSeparator();
                  JMenuItem item = new JMenuItem(
                        "Import from FS1R Edit Buffer");
                  item.addActionListener(new ImportEditBufferAction(this));
                  menu.add(item);
                  if (Capabilities.isExportEnabled()) {
                        item = new JMenuItem(
                                 "Export to FS1R Edit Buffer");
                        item.addActionListener(new SetPrimaryAction(this));
                        menu.add(item);
                  }
                  
               }
            }
         }
         if (Capabilities.isLibraryEnabled()) {
            // Only the synth, the FormantData node, the performance collection, voices and
            // performances can be added to the library.
            boolean storable = object instanceof Fs1rSynth ||
               object instanceof FormantData ||
               object instanceof PerformanceCollection ||
               object instanceof FS1RVoice ||
               object instanceof Performance;
            if (!storable)
               showSelectionError(object, false, "Add to Library");
            if (storable) {
               menu.addSeparator();
               JMenuItem item = new JMenuItem("Add to Library");
               item.addActionListener(new PasteMenuAction(this));
               menu.add(item);
            }
         }
         
         menu.addSeparator();
         // Cut, Copy and Paste are always appended. Each sends the matching TransferHandler action
         // name as its command through the shared actionListener, and is enabled from canCut,
         // canCopy or canPaste at the time the menu is built.
         JMenuItem item = new JMenuItem("Cut");
         item.setActionCommand(
            (String) TransferHandler.getCutAction().getValue(Action.NAME));
         item.addActionListener(actionListener);
         item.setEnabled(canCut());
         menu.add(item);
         item = new JMenuItem("Copy");
         item.setActionCommand(
            (String) TransferHandler.getCopyAction().getValue(Action.NAME));
         item.addActionListener(actionListener);
         item.setEnabled(canCopy());
         menu.add(item);
         item = new JMenuItem("Paste");
         item.setActionCommand(
            (String) TransferHandler.getPasteAction().getValue(Action.NAME));
         item.addActionListener(actionListener);
         item.setEnabled(canPaste());
         menu.add(item);
      }
      return menu;
   }
   //======================================================================
   @Override
   public final void showDialog(EditBufferType type) {
      // Opens a RouterDialog for the given buffer type over the application window.
      RouterDialog dialog = new RouterDialog();
      dialog.showRouter(view.getApplication(), type);
   }
   //======================================================================
   @Override
   public final void populateTypeCombo(JComboBox typeBox) {
      // Fills the type chooser with a Voice entry followed by a Performance entry.
      typeBox.addItem(
         new ComboItem("Voice", 0, 1, 128));
      typeBox.addItem(
         new ComboItem("Performance", 1, 1, 128));
   }
   //======================================================================
   @Override
   protected final boolean importTransferable(
      Transferable data,
      int dropAction, Point point) {
      // Marks this tree as the Clipboard owner before the paste task starts, then returns true
      // whatever the task later does.
      Clipboard.setOwner(this);
      DeviceTreePasteTask task = new DeviceTreePasteTask(
         this, view.getApplication(), point, dropAction, data);
      task.execute();
      return true;
   }
   //======================================================================
   @Override
   protected final SynthTransferHandler createTransferHandlerHelper() {
      // The handler helper gets this tree both as its tree and as its third argument, together
      // with the view.
      return new DeviceTreeTransferHandler(this, view, this);
   }
   //======================================================================
   void applyDrop(SortEdit edit, Item target, NamedCompoundEdit undoManager) {
      // Only drops on the FormantData node are handled: the dragged voices are reordered among
      // that node's items, and the changes join the given compound edit. Drops on any other target
      // do nothing here.
      if (target instanceof FormantData) {
         VoiceEdits.sortVoices(
            device, edit.getItems(),
            target.getItems(), undoManager);
      }
   }
   //======================================================================
   @Override
   protected final void updateDropFeedback(
      DropTargetDragEvent e, Item target,
      boolean accepted) {
      Point point = e.getLocation();
      boolean validDrop = false;
      boolean deviceDrop = false;
      int index = 0;
      // Returns early when the pointer has not moved, so Clipboard is written only on a new
      // location.
      if (point.equals(Clipboard.getDropLocation()))
         return;
      // Only a move onto a node inside this same device can be a valid in-place drop. Copies and
      // drags from elsewhere keep validDrop false and index 0, but accepted is still recorded.
      if ((target != null) && (e.getDropAction() == DnDConstants.ACTION_MOVE)) {
         if (Clipboard.isSourceSynth(device)) {
            // deviceDrop is set for any move inside this device, even if no flavor below matches
            // the target.
            deviceDrop = true;
            // The first supported flavor, in the order tested, decides the case. Voices and
            // performances need a target of their own kind that is not the clipboard object
            // itself.
            if (e.isDataFlavorSupported(FS1RVoice.flavor)) {
               if (target instanceof FS1RVoice &&
                   target != Clipboard.getContents()) {
                  validDrop = true;
                  index = target.getIndex();
               }
            } else if (e.isDataFlavorSupported(VoiceNodeSelection.voiceFlavor)) {
               if (target instanceof FS1RVoice &&
                   target != Clipboard.getContents()) {
                  validDrop = true;
                  index = target.getIndex();
               }
            } else if (e.isDataFlavorSupported(VoicedOperator.flavor)) {
               // Operators must share their parent voice with the dragged one, so a move only
               // reorders operators inside one voice.
               if (target instanceof VoicedOperator) {
                  Item targetParent = target.getParent();
                  Item sourceParent = ((Item) Clipboard.getContents()).getParent();
                  if (targetParent == sourceParent) {
                     validDrop = true;
                     index = target.getIndex();
                  }
               }
            } else if (e.isDataFlavorSupported(VoicedOperatorSelection.voicedOperatorFlavor)) {
               if (target instanceof VoicedOperator) {
                  Item targetParent = target.getParent();
                  // For operator selections, the parent of the first selected operator stands for
                  // the whole selection.
                  VoicedOperatorSelection selection = (VoicedOperatorSelection)
                              Clipboard.getContents();
                  Item sourceParent = selection.get(0).getParent();
                  if (targetParent == sourceParent) {
                     validDrop = true;
                     index = target.getIndex();
                  }
               }
            } else if (e.isDataFlavorSupported(UnvoicedOperator.flavor)) {
               if (target instanceof UnvoicedOperator) {
                  Item targetParent = target.getParent();
                  Item sourceParent = ((Item) Clipboard.getContents()).getParent();
                  if (targetParent == sourceParent) {
                     validDrop = true;
                     index = target.getIndex();
                  }
               }
            } else if (e.isDataFlavorSupported(UnvoicedOperatorSelection.unvoicedOperatorFlavor)) {
               if (target instanceof UnvoicedOperator) {
                  Item targetParent = target.getParent();
                  UnvoicedOperatorSelection selection = (UnvoicedOperatorSelection)
                              Clipboard.getContents();
                  Item sourceParent = selection.get(0).getParent();
                  if (targetParent == sourceParent) {
                     validDrop = true;
                     index = target.getIndex();
                  }
               }
            } else if (e.isDataFlavorSupported(Performance.flavor)) {
               if (target instanceof Performance &&
                   target != Clipboard.getContents()) {
                  validDrop = true;
                  index = target.getIndex();
               }
            } else if (e.isDataFlavorSupported(PerformancePathSelection.performanceFlavor)) {
               if (target instanceof Performance &&
                   target != Clipboard.getContents()) {
                  validDrop = true;
                  index = target.getIndex();
               }
            } else if (e.isDataFlavorSupported(PerformancePart.flavor)) {
               // Parts and controller sets use the same rule as voices and performances: same
               // kind, and not the clipboard object itself.
               if (target instanceof PerformancePart &&
                   target != Clipboard.getContents()) {
                  validDrop = true;
                  index = target.getIndex();
               }
            } else if (e.isDataFlavorSupported(PerformancePartSelection.performancePartFlavor)) {
               if (target instanceof PerformancePart &&
                   target != Clipboard.getContents()) {
                  validDrop = true;
                  index = target.getIndex();
               }
            } else if (e.isDataFlavorSupported(ControllerSet.flavor)) {
               if (target instanceof ControllerSet &&
                   target != Clipboard.getContents()) {
                  validDrop = true;
                  index = target.getIndex();
               }
            } else if (e.isDataFlavorSupported(PerformanceControllerSetSelection.performanceControllerSetFlavor)) {
               if (target instanceof ControllerSet &&
                   target != Clipboard.getContents()) {
                  validDrop = true;
                  index = target.getIndex();
               }
            }
         }
      }
      // Publishes the location, this tree, the target row index and the three flags in Clipboard
      // for the drop painting and for the later drop.
      Clipboard.setDropTarget(
         point, this, index, accepted, validDrop, deviceDrop);
    }
   //======================================================================
}
