// Stand-in for ksoap2 (org.ksoap2.serialization.SoapObject): a named element with ordered named
// properties; a property's value is a nested SoapObject or its text.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	public String getPropertyName(int index) {
		return names.get(index);
	}

	public String getPropertyAsString(String name) {
		int index = names.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		// A property whose value is null gives the text "null" in this stub, unlike ksoap2, which
		// calls toString on the value and throws.
		return String.valueOf(values.get(index));
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder(name).append('{');
		for (int i = 0; i < names.size(); i++) {
			out.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return out.append('}').toString();
	}
}
