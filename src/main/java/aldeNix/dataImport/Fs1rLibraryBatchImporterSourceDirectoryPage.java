package aldeNix.dataImport;

/**
 * First wizard page of the FS1R library batch import, where the user picks the directory of FS1R
 * files and two scan options: the same page as the DX7 batch import's source page, whose field
 * and check box names ("sourceDirectory", "scanSubdirectories", "ignoreFileErrors") BatchImporter
 * reads back as settings keys.
 */
public class Fs1rLibraryBatchImporterSourceDirectoryPage
   extends Dx7BatchImporterSourceDirectoryPage
   {
   }
