// Stand-in for the Firebase Realtime Database SDK (not served): converts between app values and the in-memory tree.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Tree nodes are null (absent), String, Boolean, Long, Double, or a non-empty TreeMap keyed in
 * Firebase order. Nodes are never changed once built, so snapshots can share them.
 */
final class Mapper {
    private Mapper() {
    }

    /** Integer-looking keys first, in numeric order, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) return null;
        long v = Long.parseLong(key);
        return v < Integer.MIN_VALUE || v > Integer.MAX_VALUE ? null : (int) v;
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    static void checkKey(String key) {
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (".#$[]".indexOf(c) >= 0 || c < 0x20 || c == 0x7f) {
                throw new IllegalArgumentException("Invalid Firebase Database key: '" + key
                        + "'. Keys must not contain '/', '.', '#', '$', '[', or ']'");
            }
        }
    }

    static Object get(Object node, List<String> path, int from) {
        for (int i = from; i < path.size() && node != null; i++) {
            node = node instanceof TreeMap ? ((TreeMap<?, ?>) node).get(path.get(i)) : null;
        }
        return node;
    }

    /** Returns a new node equal to node with value placed at path; unchanged parts are shared. */
    @SuppressWarnings("unchecked")
    static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> m = node instanceof TreeMap
                ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>(KEY_ORDER);
        String key = path.get(i);
        Object child = put(m.get(key), path, i + 1, value);
        if (child == null) m.remove(key);
        else m.put(key, child);
        return m.isEmpty() ? null : m;
    }

    // ---- app value -> node ----

    static Object toNode(Object v) {
        if (v == null) return null;
        if (v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Number) return ((Number) v).doubleValue();
        // A Character is stored as a one-letter string, whereas the real SDK rejects Characters
        // and asks for Strings.
        if (v instanceof Character) return v.toString();
        if (v instanceof Enum) return ((Enum<?>) v).name();
        TreeMap<String, Object> m = new TreeMap<>(KEY_ORDER);
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps written to the database need String keys, got " + e.getKey());
                }
                String key = (String) e.getKey();
                if (key.isEmpty() || key.contains("/")) throw new IllegalArgumentException("Invalid key in map: '" + key + "'");
                checkKey(key);
                Object child = toNode(e.getValue());
                if (child != null) m.put(key, child);
            }
        } else if (v instanceof Collection || v.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            if (v instanceof Collection) items.addAll((Collection<?>) v);
            else for (int i = 0; i < Array.getLength(v); i++) items.add(Array.get(v, i));
            for (int i = 0; i < items.size(); i++) {
                Object child = toNode(items.get(i));
                if (child != null) m.put(Integer.toString(i), child);
            }
        } else {
            return toNode(beanToMap(v));
        }
        return m.isEmpty() ? null : m;
    }

    private static Map<String, Object> beanToMap(Object o) {
        Class<?> c = o.getClass();
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            for (Method m : c.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.isBridge()
                        || m.isSynthetic() || isPlatform(m) || m.getReturnType() == void.class) {
                    continue;
                }
                String base = accessorBase(m.getName(), "get");
                if (base == null && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                    base = accessorBase(m.getName(), "is");
                }
                if (base == null) continue;
                String name = propertyName(c, m, base);
                if (name == null) continue;
                m.setAccessible(true);
                out.put(name, m.invoke(o));
            }
            for (Field f : c.getFields()) {
                String name = fieldName(f);
                if (name != null && !out.containsKey(name)) out.put(name, f.get(o));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not serialize " + c.getName(), e);
        }
        if (out.isEmpty()) throw new IllegalArgumentException("No properties to serialize found on class " + c.getName());
        return out;
    }

    /** Accessors declared by Java or Android types (Object.getClass, Parcelable.getStability) are not properties. */
    private static boolean isPlatform(Method m) {
        String owner = m.getDeclaringClass().getName();
        return owner.startsWith("java.") || owner.startsWith("android.");
    }

    /** "getFooBar" with prefix "get" gives "fooBar", "getID" gives "id"; null when not an accessor. */
    private static String accessorBase(String method, String prefix) {
        if (!method.startsWith(prefix) || method.length() == prefix.length()) return null;
        String rest = method.substring(prefix.length());
        if (Character.isLowerCase(rest.charAt(0))) return null;
        int n = 0;
        while (n < rest.length() && Character.isUpperCase(rest.charAt(n))) n++;
        return rest.substring(0, n).toLowerCase(Locale.ROOT) + rest.substring(n);
    }

    /** Property name of a getter or setter, honouring annotations on it or on the field it backs; null if excluded. */
    private static String propertyName(Class<?> c, Method m, String base) {
        if (m.isAnnotationPresent(Exclude.class)) return null;
        Field f = findField(c, base);
        if (f != null && f.isAnnotationPresent(Exclude.class)) return null;
        PropertyName p = m.getAnnotation(PropertyName.class);
        if (p == null && f != null) p = f.getAnnotation(PropertyName.class);
        return p != null ? p.value() : base;
    }

    private static String fieldName(Field f) {
        int mod = f.getModifiers();
        if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Exclude.class)) return null;
        PropertyName p = f.getAnnotation(PropertyName.class);
        return p != null ? p.value() : f.getName();
    }

    /** The field an accessor backs: same name, else same name ignoring case (getID and id). */
    private static Field findField(Class<?> c, String name) {
        Field loose = null;
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.getName().equals(name)) return f;
                if (loose == null && f.getName().equalsIgnoreCase(name)) loose = f;
            }
        }
        return loose;
    }

    // ---- node -> app value ----

    /** Plain Java form: HashMap, ArrayList, String, Boolean, Long, Double, or null; always fresh collections. */
    static Object plain(Object node) {
        if (!(node instanceof TreeMap)) return node;
        TreeMap<?, ?> m = (TreeMap<?, ?>) node;
        int size = arraySize(m);
        if (size >= 0) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < size; i++) list.add(plain(m.get(Integer.toString(i))));
            return list;
        }
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : m.entrySet()) out.put((String) e.getKey(), plain(e.getValue()));
        return out;
    }

    /** Length of the list a node reads as (all keys non-negative integers, over half the slots filled), else -1. */
    private static int arraySize(TreeMap<?, ?> m) {
        int max = -1;
        for (Object k : m.keySet()) {
            Integer i = intKey((String) k);
            if (i == null || i < 0) return -1;
            max = Math.max(max, i);
        }
        return m.size() * 2 > max + 1 ? max + 1 : -1;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object node, Type type) {
        if (node == null) return null;
        if (type instanceof WildcardType) return convert(node, ((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof TypeVariable) return convert(node, ((TypeVariable<?>) type).getBounds()[0]);
        Type item = Object.class;
        Class<?> c;
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            c = (Class<?>) pt.getRawType();
            Type[] args = pt.getActualTypeArguments();
            item = args[args.length - 1];
        } else if (type instanceof Class) {
            c = (Class<?>) type;
        } else {
            throw cannot(node, type);
        }
        if (c == Object.class) return plain(node);
        if (c == String.class) {
            if (node instanceof String) return node;
            throw cannot(node, type);
        }
        if (c == Boolean.class || c == boolean.class) {
            if (node instanceof Boolean) return node;
            throw cannot(node, type);
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) return number(node, c);
        if (c.isEnum()) {
            if (!(node instanceof String)) throw cannot(node, type);
            return Enum.valueOf((Class<Enum>) c, (String) node);
        }
        if (c.isAssignableFrom(HashMap.class) && node instanceof TreeMap) {
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<String, Object> e : ((TreeMap<String, Object>) node).entrySet()) {
                out.put(e.getKey(), convert(e.getValue(), item));
            }
            return out;
        }
        if (c.isAssignableFrom(ArrayList.class) && node instanceof TreeMap) {
            TreeMap<?, ?> m = (TreeMap<?, ?>) node;
            int size = arraySize(m);
            if (size < 0) throw cannot(node, type);
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < size; i++) out.add(convert(m.get(Integer.toString(i)), item));
            return out;
        }
        if (!(node instanceof TreeMap) || c.isArray() || c.isInterface() || Modifier.isAbstract(c.getModifiers())) {
            throw cannot(node, type);
        }
        return toBean((TreeMap<String, Object>) node, c);
    }

    private static Object number(Object node, Class<?> c) {
        if (!(node instanceof Number)) throw cannot(node, c);
        Number n = (Number) node;
        if (c == double.class || c == Double.class) return n.doubleValue();
        if (c == float.class || c == Float.class) return n.floatValue();
        if (c == Number.class) return n;
        double d = n.doubleValue();
        if (node instanceof Double && d != Math.rint(d)) throw cannot(node, c);
        long l = n.longValue();
        if (c == long.class || c == Long.class) return l;
        if (c == int.class || c == Integer.class) {
            if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) throw cannot(node, c);
            return (int) l;
        }
        if (c == short.class || c == Short.class) return (short) l;
        if (c == byte.class || c == Byte.class) return (byte) l;
        throw cannot(node, c);
    }

    private static Object toBean(TreeMap<String, Object> node, Class<?> c) {
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            Object o = k.newInstance();
            for (Map.Entry<String, Object> e : node.entrySet()) {
                Method setter = findSetter(c, e.getKey());
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(o, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                for (Field f : c.getFields()) {
                    if (e.getKey().equals(fieldName(f)) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(o, convert(e.getValue(), f.getGenericType()));
                        break;
                    }
                }
                // Properties with no setter or public field are ignored.
            }
            return o;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class " + c.getName() + " does not define a no-argument constructor", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not deserialize to " + c.getName(), e);
        }
    }

    private static Method findSetter(Class<?> c, String name) {
        for (Method m : c.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || m.isBridge() || m.isSynthetic()
                    || isPlatform(m)) {
                continue;
            }
            String base = accessorBase(m.getName(), "set");
            if (base != null && name.equals(propertyName(c, m, base))) return m;
        }
        return null;
    }

    /**
     * Every conversion error in this class is an IllegalArgumentException, whereas the real SDK
     * throws its DatabaseException, so a catch of that type will not see these.
     */
    private static IllegalArgumentException cannot(Object node, Type type) {
        Object p = plain(node);
        return new IllegalArgumentException("Can't convert object of type " + p.getClass().getName()
                + " to type " + type.getTypeName());
    }
}
