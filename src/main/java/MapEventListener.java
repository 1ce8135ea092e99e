/**
 * Callback interface through which map events are delivered to a receiver.
 */
interface MapEventListener
{
	public abstract void mapEventOccured(MapEvent event);
}
