package solridex.util;

/** Receives change notifications from a source. */
public interface Updateable {

	void update(Object src, Object params);

}
