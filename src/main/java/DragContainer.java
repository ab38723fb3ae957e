// use an interface so only classes which have events fired at them
// can be told about them
public interface DragContainer {
	/**
	 * Coordinates are relative to this container's own origin.
	 */
	public void drag(Draggable target, int x, int y);
	public void dragModeStarted(Draggable target, int x, int y);
	public void dragModeEnded(Draggable target, DragContainer whoAccepted);
	public boolean acceptDrop(Draggable target, int x, int y);	
}
