/*
 * Copies property values from one object to another by reflection. Public getters and is-methods
 * of the source are indexed by the name after their prefix. Each public setter of the destination
 * whose name after "set" matches a key is then called with that getter's result. The two-argument
 * form passes false, so null values are copied as well.
 */
package cn.renmelix.util;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ModelCopy {
	private static final String GETMETHOD_PREFIX = "get";
	private static final int GETMETHOD_PREFIX_LENGTH = 3;
	private static final String SETMETHOD_PREFIX = "set";
	private static final String ISMETHOD_PREFIX = "is";
	private static final int ISMETHOD_PREFIX_LENGTH = 2;
	
	public static boolean copy(Object srcModel, Object destModel) {
		return copy(srcModel, destModel, false);
	}
	/**
	 * 按属性名把srcModel的get/is方法的返回值通过destModel的set方法复制过去
	 */
	@SuppressWarnings("rawtypes")
	public static boolean copy(Object srcModel, Object destModel, boolean nullIgnore) {
		// Only public methods are matched; a setter without a source getter is skipped. Copying
		// stops at the first failing invoke and returns false; setters already run stay applied.
		Class srcClass = srcModel.getClass();
		Class destClass = destModel.getClass();
		Method[] srcMethods = srcClass.getMethods();
		Method[] destMethods = destClass.getMethods();
		if (srcMethods == null || destMethods == null) {
			return false;
		}
		Map<String, Method> getMethodMap = new HashMap<String, Method>();
		for (Method getMethod : srcMethods) {
			if (getMethod != null) {
				String mName = getMethod.getName();
				if (mName.startsWith(GETMETHOD_PREFIX)
						&& mName.length() > GETMETHOD_PREFIX_LENGTH) {
					// "getName" is stored under "Name" and "isActive" under "Active". If a class
					// has both getX and isX, whichever comes later in the getMethods array
					// replaces the other.
					getMethodMap.put(mName.substring(GETMETHOD_PREFIX_LENGTH), getMethod);
				} else if (mName.startsWith(ISMETHOD_PREFIX)
						&& mName.length() > ISMETHOD_PREFIX_LENGTH) {
					getMethodMap.put(mName.substring(ISMETHOD_PREFIX_LENGTH), getMethod);
				}
			}
		}

		for (Method setMethod : destMethods) {
			if (setMethod != null) {
				String mName = setMethod.getName();
				// "set" and "get" are both three characters, so the getter prefix length also
				// strips the setter prefix.
				if (mName.startsWith(SETMETHOD_PREFIX)
						&& mName.length() > GETMETHOD_PREFIX_LENGTH) {
					Method getMethod = getMethodMap.get(mName
							.substring(GETMETHOD_PREFIX_LENGTH));
					// 源对象没有这个属性时跳过
					if (getMethod == null) {
						continue;
					}
					try {
						Object result = getMethod.invoke(srcModel);
						// With nullIgnore true, a null result leaves the destination's current
						// value alone. With false, null is passed on; a setter taking a primitive
						// then throws, and the catch returns false.
						if (result != null || !nullIgnore) {
							setMethod.invoke(destModel, result);
						} 
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
			}
		}
		return true;
	}
	
}
