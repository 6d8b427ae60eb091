package com.talletia.ar.clientengine.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Estimates how many bytes an object takes with everything it reaches through its fields
 * (8-byte header and references, fields padded to 8 bytes; each object counted once).
 */
public class Sizeof {

	private static final int HEADER = 8;
	private static final int REFERENCE = 8;

	public static long totalSize(Object root) {
		Map<Object, Object> seen = new IdentityHashMap<Object, Object>();
		Deque<Object> todo = new ArrayDeque<Object>();
		long total = 0;
		if (root != null) {
			todo.push(root);
		}
		while (!todo.isEmpty()) {
			Object obj = todo.pop();
			if (seen.put(obj, obj) != null) {
				continue;
			}
			total += sizeOf(obj, todo);
		}
		return total;
	}

	/** The object's own bytes; the objects it references are pushed onto todo. */
	private static long sizeOf(Object obj, Deque<Object> todo) {
		Class<?> clazz = obj.getClass();
		if (obj instanceof String) {
			return pad(HEADER + 16) + pad(HEADER + 4 + 2L * ((String) obj).length());
		}
		if (clazz.isArray()) {
			int length = Array.getLength(obj);
			Class<?> type = clazz.getComponentType();
			if (!type.isPrimitive()) {
				for (int i = 0; i < length; i++) {
					Object item = Array.get(obj, i);
					if (item != null) {
						todo.push(item);
					}
				}
			}
			return pad(HEADER + 4 + (long) length * primitiveSize(type));
		}
		long size = HEADER;
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				size += primitiveSize(field.getType());
				if (field.getType().isPrimitive()) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(obj);
					if (value != null) {
						todo.push(value);
					}
				} catch (Exception e) {
					// A field the platform keeps closed counts as its reference only.
				}
			}
		}
		return pad(size);
	}

	private static int primitiveSize(Class<?> type) {
		if (type == long.class || type == double.class) {
			return 8;
		} else if (type == int.class || type == float.class) {
			return 4;
		} else if (type == short.class || type == char.class) {
			return 2;
		} else if (type == byte.class || type == boolean.class) {
			return 1;
		}
		return REFERENCE;
	}

	private static long pad(long size) {
		return (size + 7) / 8 * 8;
	}
}
