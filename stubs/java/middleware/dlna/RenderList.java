// Stand-in for the DLNA stack's renderer entry (README): a renderer the control point found.
package middleware.dlna;

public class RenderList {
	private final String name;
	private final String uuid;

	RenderList(String name, String uuid) {
		this.name = name;
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public String getUUID() {
		return uuid;
	}
}
