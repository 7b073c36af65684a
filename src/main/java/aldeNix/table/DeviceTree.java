package aldeNix.table;

import common.Capabilities;
import common.Clipboard;
import common.ComboItem;
import common.DocumentView;
import common.edit.Edit;
import common.edit.SortEdit;
import common.edit.UndoManager2;
import common.synth.Item;
import common.synth.Settings;
import common.synth.SynthAction;
import common.synth.SynthController;
import common.synth.SynthTree;
import common.synth.sysex.EditBufferType;

import app.format.DefaultVoice;
import app.format.FormantData;
import app.format.UnvoicedOperator;
import app.format.UnvoicedOperatorCollection;
import app.format.VoicedOperator;
import app.format.VoicedOperatorCollection;
import fs1r.performance.ControllerSet;
import fs1r.performance.EqEffectUnit;
import app.performance.FormantSequence;
import fs1r.performance.InsertEffectUnit;
import fs1r.performance.Performance;
import fs1r.performance.PerformanceCollection;
import fs1r.performance.PerformanceControllers;
import fs1r.performance.PerformanceEffects;
import fs1r.performance.PerformancePart;
import fs1r.performance.PerformancePartCollection;
import fs1r.performance.PerformanceReverbUnit;
import fs1r.performance.PerformanceVariationUnit;
import app.preset.PresetFormantSequence;
import fs1r.preset.PresetVoice;
import app.system.ControlData;

import app.synth.commands.SendVoiceToEditBuffer;

import fs1r.PerformanceEntry;
import fs1r.PerformanceTransfer;
import fs1r.VoiceEntry;
import fs1r.VoiceTransfer;

import aldeNix.Fs1rSynth;
import aldeNix.edit.ControllerSetEdits;
import aldeNix.edit.TransferDispatcher;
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

   Fs1rSynth device;

   /** Creates a new device tree component. */
   public DeviceTree(
      Fs1rSynth device, UndoableEditSupport undoManager,
      DocumentView view, DocumentView sysExView) {
         super(new SynthTreeModel(device), undoManager, view, sysExView);
         this.device = device;
      }

   //======================================================================
   @Override
   protected final boolean canImport(Transferable data) {
      // The drop target is taken from the shared clipboard selection, not from this tree's own
      // selection.
      Object object = Clipboard.getSelectionPath().getLastPathComponent();
      // Each branch pairs a kind of dragged data with the node types that can receive it. Anything
      // unlisted is refused.
      if (data instanceof DefaultVoice ||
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
         if (object instanceof FormantData ||
             object instanceof DefaultVoice)
            return true;
      } else if (data instanceof VoicedOperator ||
                 data instanceof VoicedOperatorSelection) {
         if (object instanceof FormantData ||
             object instanceof DefaultVoice ||
             object instanceof VoicedOperatorCollection)
            return true;
      } else if (data instanceof UnvoicedOperator ||
                 data instanceof UnvoicedOperatorSelection) {
         if (object instanceof FormantData ||
             object instanceof DefaultVoice ||
             object instanceof UnvoicedOperatorCollection)
            return true;
      } else if (data instanceof Performance ||
                 data instanceof PerformancePathSelection) {
         if (object instanceof PerformanceCollection)
            return true;
      } else if (data instanceof PerformancePartCollection ||
                 data instanceof PerformanceControllers ||
                 data instanceof PerformanceEffects ||
                 data instanceof FormantSequence ||
                 data instanceof PresetFormantSequence) {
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
   protected final boolean isMultipleSelectionAllowed() {
      return false;
   }
   //======================================================================
   private boolean checkSingleSelection(String operation) {
      // Zero selected returns quietly. More than one shows an error, so callers abort either way.
      if (getSelectionCount() == 0) {
         return false;
      } else if (getSelectionCount() == 1) {
         return true;
      }
      JOptionPane.showMessageDialog(
         owner,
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
   protected final void exportEditBuffer(Item item) {
      if (!checkSingleSelection("exporting to the FS1R Edit Buffer"))
         return;
      EditBufferType type = EditBufferType.PRIMARY;
      // Only voices and performances have an edit buffer; others fail here with a message.
      if (!canExportBuffer(item, true))
         return;
      int region = 0;
      // Voices need a target region chosen in a dialog; -1 means the dialog was cancelled.
      // Performances use region 0.
      if (item instanceof DefaultVoice) {
         ExportChoiceDialog dialog = new ExportChoiceDialog();
         dialog.show(owner.getFrame(), "Export to");
         region = dialog.getChoice();
         if (region == -1)
            return;
      }
      Edit edit = new SendVoiceToEditBuffer(getParent(), item, region);
      // The edit is applied right away and never handed to the undo manager, so it cannot be
      // undone.
      edit.redo();
   }
   //======================================================================
   final boolean canImportData(Object object, boolean console) {
      if (object instanceof Fs1rSynth ||
          object instanceof FormantData ||
          object instanceof PerformanceCollection ||
          object instanceof Performance ||
          object instanceof DefaultVoice ||
          object instanceof ControlData) {
         // With the internal-only setting, voice import uses the last selected path and only
         // indexes below 64 pass. The cast assumes that path ends in a voice, and a null selection
         // would throw.
         if ((object instanceof DefaultVoice) && Settings.internalVoicesOnly) {
            TreePath[] selection = getSelectionPaths();
            int index =
               ((DefaultVoice)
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
   protected final boolean canExportBuffer(Object object, boolean console) {
      if (!(object instanceof DefaultVoice) &&
          !(object instanceof Performance)) {
         showSelectionError(object, console,
            "MIDI edit buffer import/export");
         return false;
      }
      return true;
   }
   //======================================================================
   final boolean canImportDump(Object object, boolean console) {
      if (!(object instanceof FormantData) &&
          !(object instanceof PerformanceCollection)) {
         showSelectionError(object, console, "MIDI import/export");
         return false;
      }
      return true;
   }
   //======================================================================
   final boolean canRename(Object object, boolean console) {
      if (object instanceof DefaultVoice ||
          object instanceof Performance)
         return true;
      showSelectionError(object, console, "renaming");
      return false;
   }
   //======================================================================
   private void showSelectionError(
      Object object, boolean console, String operation) {
      // When console is false, callers are only probing for menu building and nothing is shown.
      if (console) {
         JOptionPane.showMessageDialog(
            owner,
            ((Item) object).getTypeName() +
               "(s) cannot be selected for " + operation,
            "fs1r.Factory",
            JOptionPane.ERROR_MESSAGE);
      }
   }
   //======================================================================
   @Override
   protected final SynthAction createDeleteAction() {
      return new SelectionAction(this);
   }
   //======================================================================
   @Override
   public final boolean canImport(
      Item item, DataFlavor[] flavours, int dropAction) {
      // Flavors are tried in order and the first accepted one wins. Later flavors are only checked
      // when earlier ones refuse.
      for (int i = 0; i < flavours.length; i++) {
         DataFlavor commodity = flavours[i];
         boolean result = false;
         if (commodity.equals(Fs1rSynth.flavor)) {
            Fs1rSynth system = device;
            // A whole device can only be dropped onto another device, and never onto the tree it
            // was dragged from.
            result = (item instanceof Fs1rSynth) &&
               !Clipboard.isDeviceInUse(system);
         } else if (commodity.equals(FormantData.flavor)) {
            result = VoiceEdits.canPaste(device, item);
         } else if (commodity.equals(DefaultVoice.flavor)) {
            result = VoiceEdits.canDropVoice(device, item, dropAction);
         } else if (commodity.equals(VoiceNodeSelection.voiceFlavor)) {
            result = VoiceEdits.canPasteVoice(device, item, dropAction);
         } else if (commodity.equals(VoicedOperatorCollection.collectionFlavor)) {
            Fs1rSynth system = device;
            boolean accepted = false;
            // When the drag comes from another device, any voice or voiced operator collection is
            // accepted without the ownership checks.
            if (Clipboard.isDeviceInUse(system)) {
               if (item instanceof DefaultVoice) {
                  DefaultVoice targetVoice = (DefaultVoice) item;
                  // When the source is in this tree, a voiced operator collection may not be
                  // dropped onto its own voice. The cast assumes the source's parent is a voice.
                  DefaultVoice sourceParent =
                     (DefaultVoice)
                     ((Item) Clipboard.getSourceItem()).getParent();
                  // Identity comparison: only the exact same voice object is refused, not an equal
                  // copy.
                  if (sourceParent != targetVoice)
                     accepted = true;
               } else if (item instanceof VoicedOperatorCollection) {
                  // A collection may not be dropped onto itself, but any other collection is
                  // accepted.
                  if (item != Clipboard.getSourceItem())
                     accepted = true;
               } else
                  accepted = false;
            } else {
               accepted = item instanceof DefaultVoice ||
                  item instanceof VoicedOperatorCollection;
            }
            result = accepted;
         } else if (commodity.equals(VoicedOperator.operatorFlavor)) {
            Fs1rSynth system = device;
            boolean accepted = false;
            Object targetItem = item;
            if (targetItem instanceof VoicedOperator) {
               if (!Clipboard.isDeviceInUse(system))
                  accepted = true;
               else if (targetItem != Clipboard.getSourceItem())
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(VoicedOperatorSelection.voicedOperatorFlavor)) {
            Fs1rSynth system = device;
            boolean accepted = false;
            Object targetItem = item;
            check: if (targetItem instanceof VoicedOperator) {
               Object sourceParent;
               Object targetParent;
               VoicedOperatorSelection selection = (VoicedOperatorSelection)
                  Clipboard.getSourceItem();
               sourceParent = selection.getItem(0).getParent();
               targetParent = ((Item) targetItem).getParent();
               int index = ((VoicedOperator) targetItem).getIndex();
               if (Clipboard.isDeviceInUse(system)) {
                  if (sourceParent == targetParent) {
                     // A drop onto any operator of the dragged block itself is always refused, for
                     // copy and move alike.
                     if (index >= selection.getFirstIndex() &&
                         index <= selection.getLastIndex())
                        break check;
                     // A move within the same operator collection is accepted at once and skips
                     // the eight-slot fit check below, since a reorder does not add operators.
                     if (dropAction == DnDConstants.ACTION_MOVE) {
                        accepted = true;
                        break check;
                     }
                     // Same parent and a copy: rejected when the pasted block would start before
                     // the selection but run into its first slot. With first index 3, count 3 and
                     // a drop on 1, the slots 1 to 3 overlap the source.
                     if (index < selection.getFirstIndex() &&
                         index + selection.getCount() > selection.getFirstIndex())
                        break check;
                  }
               }
               // the pasted operators must fit within the eight slots
               if (index + selection.getCount() <= 8)
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(UnvoicedOperatorCollection.flavor)) {
            Fs1rSynth system = device;
            boolean accepted = false;
            Object targetItem = item;
            if (Clipboard.isDeviceInUse(system)) {
               if (targetItem instanceof DefaultVoice) {
                  DefaultVoice targetVoice = (DefaultVoice) targetItem;
                  // The source's parent is cast to a voice, so an unvoiced collection whose parent
                  // is not a voice would throw here.
                  DefaultVoice sourceParent =
                     (DefaultVoice)
                     ((Item) Clipboard.getSourceItem()).getParent();
                  if (sourceParent != targetVoice)
                     accepted = true;
               } else if (targetItem instanceof UnvoicedOperatorCollection) {
                  if (targetItem != Clipboard.getSourceItem())
                     accepted = true;
               } else
                  accepted = false;
            } else {
               accepted = targetItem instanceof DefaultVoice ||
                  (targetItem instanceof UnvoicedOperatorCollection);
            }
            result = accepted;
         } else if (commodity.equals(UnvoicedOperator.flavor)) {
            Fs1rSynth system = device;
            boolean accepted = false;
            Object targetItem = item;
            if (targetItem instanceof UnvoicedOperator) {
               if (!Clipboard.isDeviceInUse(system))
                  accepted = true;
               else if (targetItem != Clipboard.getSourceItem())
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(UnvoicedOperatorSelection.unvoicedOperatorFlavor)) {
            Fs1rSynth system = device;
            boolean accepted = false;
            Object targetItem = item;
            check: if (targetItem instanceof UnvoicedOperator) {
               Object sourceParent;
               Object targetParent;
               UnvoicedOperatorSelection selection = (UnvoicedOperatorSelection)
                  Clipboard.getSourceItem();
               sourceParent = selection.getItem(0).getParent();
               targetParent = ((Item) targetItem).getParent();
               int index = ((UnvoicedOperator) targetItem).getIndex();
               if (Clipboard.isDeviceInUse(system)) {
                  if (sourceParent == targetParent) {
                     // Dropping the unvoiced block onto one of its own members is always refused.
                     if (index >= selection.getFirstIndex() &&
                         index <= selection.getLastIndex())
                        break check;
                     // A move within the same unvoiced collection is a reorder and is accepted
                     // without the slot-count check.
                     if (dropAction == DnDConstants.ACTION_MOVE) {
                        accepted = true;
                        break check;
                     }
                     // Same overlap rule as for voiced operators: a copy whose block starts before
                     // the source selection and reaches into it is refused.
                     if (index < selection.getFirstIndex() &&
                         index + selection.getCount() > selection.getFirstIndex())
                        break check;
                  }
               }
               // the pasted operators must fit within the eight slots
               if (index + selection.getCount() <= 8)
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(PresetVoice.dataFlavor)) {
            result = VoiceEdits.addPart(item, dropAction);
         } else if (commodity.equals(PerformanceCollection.flavor)) {
            Fs1rSynth system = device;
            // Whole performance collections only come from another device, and only onto a device
            // or a collection.
            result =
               !Clipboard.isDeviceInUse(system) &&
               ((item instanceof Fs1rSynth) ||
                (item instanceof PerformanceCollection));
         } else if (commodity.equals(Performance.flavor)) {
            result = TransferDispatcher.canPasteElement(device, item);
         } else if (commodity.equals(PerformancePathSelection.performanceFlavor)) {
            result = TransferDispatcher.canPasteBlock(device, item, dropAction);
         } else if (commodity.equals(PerformancePartCollection.flavor)) {
            Object targetItem = item;
            boolean accepted = false;
            if (item instanceof Performance) {
               // A part collection may go onto any performance except the one that already holds
               // it.
               Item sourceParent = ((Item) Clipboard.getSourceItem()).getParent();
               if (sourceParent != targetItem)
                  accepted = true;
            } else if (targetItem instanceof PerformancePartCollection &&
                       Clipboard.getSourceItem() != targetItem)
               accepted = true;
            result = accepted;
         } else if (commodity.equals(PerformancePart.flavor)) {
            boolean accepted = false;
            Object targetItem = item;
            if (targetItem instanceof PerformancePart &&
                targetItem != Clipboard.getSourceItem()) {
               accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(PerformancePartSelection.performancePartFlavor)) {
            result = TransferDispatcher.canPasteFolder(device, item, dropAction);
         } else if (commodity.equals(PerformanceControllers.flavor)) {
            Object targetItem = item;
            boolean accepted = false;
            if (item instanceof Performance) {
               // Controllers follow the same rule as part collections: not onto their own
               // performance or onto themselves.
               Item sourceParent = ((Item) Clipboard.getSourceItem()).getParent();
               if (sourceParent != targetItem)
                  accepted = true;
            } else if (targetItem instanceof PerformanceControllers &&
                       Clipboard.getSourceItem() != targetItem)
               accepted = true;
            result = accepted;
         } else if (commodity.equals(ControllerSet.flavor)) {
            boolean accepted = false;
            Object targetItem = item;
            if (targetItem instanceof ControllerSet &&
                targetItem != Clipboard.getSourceItem()) {
               accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(PerformanceControllerSetSelection.performanceControllerSetFlavor)) {
            result = ControllerSetEdits.canPasteSelection(
               device, item, dropAction);
         } else if (commodity.equals(PerformanceEffects.flavor)) {
            Object targetItem = item;
            // The effects block hangs directly under a performance, so one getParent step reaches
            // the owning performance; the drop must target another performance.
            Object sourceParent = ((Item) Clipboard.getSourceItem()).getParent();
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
            // Effect units sit two levels below a performance, so the grandparent of the source is
            // its performance. A unit can only be dropped into a different performance.
            Object sourceParent =
               ((Item) Clipboard.getSourceItem()).getParent().getParent();
            boolean accepted = false;
            if (targetItem instanceof PerformanceReverbUnit) {
               // The target unit's grandparent is compared, so replacing a unit of the same
               // performance is refused.
               Object targetParent =
                  ((Item) targetItem).getParent().getParent();
               if (targetParent != sourceParent)
                  accepted = true;
            } else if (targetItem instanceof PerformanceEffects) {
               // For an effects node the performance is one level up, one step shorter than for a
               // unit.
               Object targetParent = ((Item) targetItem).getParent();
               if (targetParent != sourceParent)
                  accepted = true;
            } else if (targetItem instanceof Performance) {
               // When dropped straight onto a performance, that performance is compared with the
               // source's grandparent.
               if (targetItem != sourceParent)
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(PerformanceVariationUnit.flavor)) {
            Object targetItem = item;
            Object sourceParent =
               ((Item) Clipboard.getSourceItem()).getParent().getParent();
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
            Object sourceParent =
               ((Item) Clipboard.getSourceItem()).getParent().getParent();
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
            Object sourceParent =
               ((Item) Clipboard.getSourceItem()).getParent().getParent();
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
            if (item instanceof Performance) {
               // A formant sequence may not go back onto the performance that owns it.
               sourceParent = ((Item) Clipboard.getSourceItem()).getParent();
               if (sourceParent != targetItem)
                  accepted = true;
            } else if (targetItem instanceof FormantSequence &&
                       Clipboard.getSourceItem() != targetItem)
               accepted = true;
            result = accepted;
         } else if (commodity.equals(PresetFormantSequence.dataFlavor)) {
            // Preset sequences are read-only, so only copies onto an existing sequence are
            // allowed, never moves.
            result = (item instanceof FormantSequence) &&
                     dropAction != DnDConstants.ACTION_MOVE;
         } else if (commodity.equals(ControlData.flavor)) {
            Fs1rSynth system = device;
            boolean accepted = false;
            Object targetItem = item;
            if (targetItem instanceof ControlData) {
               if (!Clipboard.isDeviceInUse(system))
                  accepted = true;
               else if (targetItem != Clipboard.getSourceItem())
                  accepted = true;
            } else if (targetItem instanceof Fs1rSynth) {
               if (!Clipboard.isDeviceInUse(system))
                  accepted = true;
               else if (((Fs1rSynth) targetItem).getSystem() != Clipboard.getSourceItem())
                  accepted = true;
            }
            result = accepted;
         } else if (commodity.equals(VoiceEntry.flavor)) {
            result = VoiceTransfer.canDropVoice(device, item, dropAction);
         } else if (commodity.equals(VoiceSelection.voiceFlavor)) {
            result = VoiceTransfer.canAddVoice(device, item, dropAction);
         } else if (commodity.equals(PerformanceEntry.PERFORMANCE_FLAVOR)) {
            result = PerformanceTransfer.canDropPerformance(
               device, item, dropAction);
         } else if (commodity.equals(PerformanceSelection.performanceFlavor)) {
            result = PerformanceTransfer.canAddPerformance(
               device, item, dropAction);
         }
         // One accepting flavor is enough for the drop to be allowed.
         if (result)
            return true;
      }
      return false;
   }
   //======================================================================
   @Override
   public final void dragEnter(DropTargetDragEvent e) {
      dropFeedback.setDropAction(e.getDropAction());
      // Row 0's height is stored as the drag row height, which assumes the tree has at least one
      // row, otherwise the bounds are null.
      TreePath path = getPathForRow(0);
      Rectangle bounds = getPathBounds(path);
      Clipboard.setDragRowHeight(bounds.height);
   }
   //======================================================================
   @Override
   public final void dragExit(DropTargetEvent e) {
      repaint();
   }
   //======================================================================
   @Override
   public final void dragOver(DropTargetDragEvent e) {
      Point point = e.getLocation();
      dropFeedback.setDragLocation(point);
      TreePath destinationPath = getPathForLocation(point.x, point.y);
      Item target = null;
      if (destinationPath != null) {
         target = (Item) destinationPath.getLastPathComponent();
         TreePath path = Clipboard.getSelectionPath();
         // The hover timer restarts only when the pointer is over a path other than the
         // clipboard's selection. Paths are compared by reference.
         if (destinationPath != path)
            hoverTimer.restart();
      }
      // A null target, off any row, reaches canImport. The flavor checks then refuse it through
      // instanceof, except branches that read the clipboard source first.
      boolean accepted = canImport(
            target, e.getCurrentDataFlavors(), e.getDropAction());
      // Feedback is refreshed only when the pointer has moved since the last recorded drag
      // location.
      if (!e.getLocation().equals(Clipboard.getDragLocation())) {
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
      dropFeedback.setDropAction(e.getDropAction());
   }
   //======================================================================
   @Override
   protected final Action createExportBufferAction() {
      return new SetPrimaryAction(this);
   }
   //======================================================================
   @Override
   protected final SynthAction createExportDataAction() {
      return new CopyAction(this);
   }
   //======================================================================
   @Override
   protected final SynthAction createImportDataAction() {
      return new CutAction(this);
   }
   //======================================================================
   @Override
   protected final SynthAction createImportBufferAction() {
      return new ImportEditBufferAction(this);
   }
   //======================================================================
   @Override
   protected final Action createReferencesAction() {
      return new ListReferencesAction(this);
   }
   //======================================================================
   @Override
   protected final SynthAction createInitialiseAction() {
      return new InvokeSelectionAction(this);
   }
   //======================================================================
   @Override
   protected final SynthAction createInsertAction() {
      return new DeleteAction3(this);
   }
   //======================================================================
   @Override
   protected final SynthAction createRenameAction() {
      return new RenameAction(this);
   }
   //======================================================================
   @Override
   protected final DefaultTreeCellRenderer createCellRenderer() {
      return new HighlightTreeCellRenderer(this);
   }
   //======================================================================
   @Override
   public final JPopupMenu createPopupMenu() {
      JPopupMenu menu = null;
      TreePath[] selection = getSelectionPaths();
      if (selection == null)
         return menu;
      // Mixed-type selections get an error and no menu. A null menu is returned in that case and
      // when nothing is selected.
      if (!sameTypeSelected()) {
         JOptionPane.showMessageDialog(
            owner,
            "Multiple selection can only be composed " +
              "of objects of same type",
            "fs.Factory",
            JOptionPane.ERROR_MESSAGE);
         return menu;
      }
      for (int index = 0; index < selection.length; index++) {
         TreePath path = selection[index];
         if (path == null)
            continue;
         Object object = path.getLastPathComponent();
         // A new menu is built for each selected path and only the last one is returned, so the
         // final selected node decides the items.
         menu = new JPopupMenu();
         if (object instanceof Fs1rSynth ||
             object instanceof FormantData ||
             object instanceof DefaultVoice ||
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
            JMenuItem item = new JMenuItem("Initialise");
            item.addActionListener(new InvokeSelectionAction(this));
            menu.add(item);
         } else
            showSelectionError(object, false, "initialising");
         
         if (canRename(object, false)) {
            // Rename is offered only for a single selection even when the type allows it.
            if (getSelectionCount() == 1) {
               JMenuItem item = new JMenuItem("Rename");
               item.addActionListener(new RenameAction(this));
               menu.add(item);
            }
         }
         if ((object instanceof DefaultVoice) ||
             (object instanceof VoicedOperator) ||
             (object instanceof UnvoicedOperator) ||
             (object instanceof Performance) ||
             (object instanceof PerformancePart) ||
             (object instanceof ControllerSet)) {
            JMenuItem item = new JMenuItem("Insert");
            item.addActionListener(new DeleteAction3(this));
            menu.add(item);
            item = new JMenuItem("Delete");
            item.addActionListener(new SelectionAction(this));
            menu.add(item);
         } else
            showSelectionError(object, false, "deletion");
         if (object instanceof DefaultVoice) {
            // References are listed only for a single voice that the device reports as in use.
            if (getSelectionCount() == 1) {
               TreePath[] paths = getSelectionPaths();
               DefaultVoice voice = (DefaultVoice)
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
            item.addActionListener(new DeleteAction2(this));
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
         // All transfers to and from the device are hidden when MIDI is disabled.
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
   
            // Edit buffer items need exactly one selected voice or performance.
            if (getSelectionCount() == 1) {
               EditBufferType type = EditBufferType.PRIMARY;
               if (canExportBuffer(object, false)) {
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
            boolean storable = object instanceof Fs1rSynth ||
               object instanceof FormantData ||
               object instanceof PerformanceCollection ||
               object instanceof DefaultVoice ||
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
         
         // Cut, copy and paste always appear, and are only enabled or disabled by the tree's
         // checks.
         menu.addSeparator();
         JMenuItem item = new JMenuItem("Cut");
         item.setActionCommand(
            (String) TransferHandler.getCutAction().getValue(Action.NAME));
         item.addActionListener(transferListener);
         item.setEnabled(canCut());
         menu.add(item);
         item = new JMenuItem("Copy");
         item.setActionCommand(
            (String) TransferHandler.getCopyAction().getValue(Action.NAME));
         item.addActionListener(transferListener);
         item.setEnabled(canCopy());
         menu.add(item);
         item = new JMenuItem("Paste");
         item.setActionCommand(
            (String) TransferHandler.getPasteAction().getValue(Action.NAME));
         item.addActionListener(transferListener);
         item.setEnabled(canPaste());
         menu.add(item);
      }
      return menu;
   }
   //======================================================================
   @Override
   public final void initialise(EditBufferType type) {
      EditBufferDialog dialog = new EditBufferDialog();
      dialog.show(owner.getFrame(), type);
   }
   //======================================================================
   @Override
   public final void populateTypeBox(JComboBox typeBox) {
      // Each entry gives a label, a type code (0 voice, 1 performance) and a range of 1 to 128.
      typeBox.addItem(
         new ComboItem("Voice", 0, 1, 128));
      typeBox.addItem(
         new ComboItem("Performance", 1, 1, 128));
   }
   //======================================================================
   @Override
   protected final boolean handleDrop(
      Transferable data,
      int dropAction, Point point) {
      // The drag source is set to this tree before the task starts so the paste can tell an
      // internal move.
      Clipboard.setDragSource(this);
      PasteTask2 task = new PasteTask2(
         this, owner.getFrame(), point, dropAction, data);
      task.start();
      return true;
   }
   //======================================================================
   @Override
   protected final SynthController createController() {
      return new TreeTransferHandler2(this, owner, this);
   }
   //======================================================================
   private void applyDrop(SortEdit edit, Item target, UndoManager2 undoManager) {
      // Only voice sorts inside formant data are applied; other targets are ignored.
      if (target instanceof FormantData) {
         VoiceEdits.sortVoices(
            device, edit.getSortedItems(),
            target.getChildren(), undoManager);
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
      // Returns early when the pointer has not moved, the same guard as in dragOver.
      if (point.equals(Clipboard.getDragLocation()))
         return;
      // Insertion-point feedback applies only to moves within this device. Copies and drops from
      // elsewhere keep index 0 and no valid drop.
      if ((target != null) && (e.getDropAction() == DnDConstants.ACTION_MOVE)) {
         if (Clipboard.isDeviceInUse(device)) {
            deviceDrop = true;
            // Flavors are checked in order and only the first one supported sets the index.
            if (e.isDataFlavorSupported(DefaultVoice.flavor)) {
               if (target instanceof DefaultVoice &&
                   target != Clipboard.getSourceItem()) {
                  validDrop = true;
                  index = ((Item) target).getIndex();
               }
            } else if (e.isDataFlavorSupported(VoiceNodeSelection.voiceFlavor)) {
               if (target instanceof DefaultVoice &&
                   target != Clipboard.getSourceItem()) {
                  validDrop = true;
                  index = ((Item) target).getIndex();
               }
            } else if (e.isDataFlavorSupported(VoicedOperator.operatorFlavor)) {
               if (target instanceof VoicedOperator) {
                  Item targetParent = ((Item) target).getParent();
                  Item sourceParent = ((Item) Clipboard.getSourceItem()).getParent();
                  // A single operator can only be moved among its own siblings.
                  if (targetParent == sourceParent) {
                     validDrop = true;
                     index = ((Item) target).getIndex();
                  }
               }
            } else if (e.isDataFlavorSupported(VoicedOperatorSelection.voicedOperatorFlavor)) {
               if (target instanceof VoicedOperator) {
                  Item targetParent = ((Item) target).getParent();
                  VoicedOperatorSelection selection = (VoicedOperatorSelection)
                              Clipboard.getSourceItem();
                  // A selection's parent is taken from its first item, which assumes the selection
                  // is not empty.
                  Item sourceParent = selection.getItem(0).getParent();
                  if (targetParent == sourceParent) {
                     validDrop = true;
                     index = ((Item) target).getIndex();
                  }
               }
            } else if (e.isDataFlavorSupported(UnvoicedOperator.flavor)) {
               if (target instanceof UnvoicedOperator) {
                  Item targetParent = ((Item) target).getParent();
                  Item sourceParent = ((Item) Clipboard.getSourceItem()).getParent();
                  if (targetParent == sourceParent) {
                     validDrop = true;
                     index = ((Item) target).getIndex();
                  }
               }
            } else if (e.isDataFlavorSupported(UnvoicedOperatorSelection.unvoicedOperatorFlavor)) {
               if (target instanceof UnvoicedOperator) {
                  Item targetParent = ((Item) target).getParent();
                  UnvoicedOperatorSelection selection = (UnvoicedOperatorSelection)
                              Clipboard.getSourceItem();
                  Item sourceParent = selection.getItem(0).getParent();
                  if (targetParent == sourceParent) {
                     validDrop = true;
                     index = ((Item) target).getIndex();
                  }
               }
            } else if (e.isDataFlavorSupported(Performance.flavor)) {
               if (target instanceof Performance &&
                   target != Clipboard.getSourceItem()) {
                  validDrop = true;
                  index = ((Item) target).getIndex();
               }
            } else if (e.isDataFlavorSupported(PerformancePathSelection.performanceFlavor)) {
               if (target instanceof Performance &&
                   target != Clipboard.getSourceItem()) {
                  validDrop = true;
                  index = ((Item) target).getIndex();
               }
            } else if (e.isDataFlavorSupported(PerformancePart.flavor)) {
               if (target instanceof PerformancePart &&
                   target != Clipboard.getSourceItem()) {
                  validDrop = true;
                  index = ((Item) target).getIndex();
               }
            } else if (e.isDataFlavorSupported(PerformancePartSelection.performancePartFlavor)) {
               if (target instanceof PerformancePart &&
                   target != Clipboard.getSourceItem()) {
                  validDrop = true;
                  index = ((Item) target).getIndex();
               }
            } else if (e.isDataFlavorSupported(ControllerSet.flavor)) {
               if (target instanceof ControllerSet &&
                   target != Clipboard.getSourceItem()) {
                  validDrop = true;
                  index = ((Item) target).getIndex();
               }
            } else if (e.isDataFlavorSupported(PerformanceControllerSetSelection.performanceControllerSetFlavor)) {
               if (target instanceof ControllerSet &&
                   target != Clipboard.getSourceItem()) {
                  validDrop = true;
                  index = ((Item) target).getIndex();
               }
            }
         }
      }
      // Feedback is always published, even when the drop is invalid, so a stale marker is
      // replaced.
      Clipboard.setDropFeedback(
         point, this, index, accepted, validDrop, deviceDrop);
    }
   //======================================================================
}
