/*
 * AWT event whose arg holds the Draggable being picked up. It copies the source event's target,
 * time, position, key and modifiers, with id -1.
 */
import java.awt.Component;
import java.awt.Event;

public class StartDragEvent extends Event {

	public Component source;
	
	public StartDragEvent(Event e, Draggable dragObject) {
	    super(e.target,e.when,-1,e.x,e.y,e.key,e.modifiers,dragObject);
	}	
	
	public StartDragEvent(Object target, long when, int x, int y, int key, 
						int modifiers, Draggable dragObject) {
		super(target,when,-1,x,y,key,modifiers,dragObject);
	}

	public Draggable dragObject() {
		return (Draggable)arg;
	}
}
