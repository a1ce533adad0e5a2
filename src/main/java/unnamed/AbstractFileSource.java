/*
 * Declares an abstract file source whose subclasses supply the file set, its iterator config, an
 * init step and the store. The create factory always returns an RpsTaskManager built from its
 * three arguments.
 */
package unnamed;

import java.io.File;

public abstract class AbstractFileSource implements DebugFlags {
   public abstract AbstractFileSet getFileSet() throws RemoteException;
   
   public abstract ReceiverConfig getFileSetIterator() throws RemoteException;
   
   public abstract void setFileSet(AbstractFileSet fileSet);
   
   public abstract void init(AbstractOptions options, LogDispatcher dispatcher);
   
   public abstract FileStore getStore();
   
   public static final AbstractFileSource create(File file, FileStore store, LogDispatcher dispatcher) {
       return new RpsTaskManager(file, store, dispatcher);
   }
}
