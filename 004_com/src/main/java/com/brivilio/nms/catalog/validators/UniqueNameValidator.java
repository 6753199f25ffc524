package com.brivilio.nms.catalog.validators;

import com.brivilio.nms.catalog.common.dto.CommonDTO;
import com.brivilio.nms.catalog.exception.CatalogException;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;

/**
 * Checks that no other catalog entry already has the name of the given one. For every entity class
 * in the requests, the manager's method of that name is called with the name; an entry found that
 * is not the checked one (another class or another id) fails the check.
 */
public class UniqueNameValidator<T> {

	private final T manager;
	private final Map<Class<? extends CommonDTO>, String> requests;

	public UniqueNameValidator(T manager, Map<Class<? extends CommonDTO>, String> requests) {
		this.manager = manager;
		this.requests = requests;
	}

	public void validate(CommonDTO dto, String fieldName) {
		for (Map.Entry<Class<? extends CommonDTO>, String> request : requests.entrySet()) {
			// Each map value names a public manager method that takes one String. A result counts
			// as a match only when it is a CommonDTO, so null or any other type passes.
			Object found = find(request.getValue(), dto.getName());
			if (found instanceof CommonDTO) {
				CommonDTO existing = (CommonDTO) found;
				// Same class and same id means the checked entry found itself, as on an update
				// that keeps its name. A dto with a null id fails against any entry found.
				if (existing.getClass() != dto.getClass() || !Objects.equals(existing.getId(), dto.getId())) {
					throw new CatalogException(fieldName + " '" + dto.getName() + "' already exists");
				}
			}
		}
	}

	private Object find(String methodName, String name) {
		try {
			// A missing method, or one that throws, ends in a CatalogException that wraps the
			// cause.
			Method method = manager.getClass().getMethod(methodName, String.class);
			return method.invoke(manager, name);
		} catch (ReflectiveOperationException e) {
			throw new CatalogException("Cannot look up " + methodName + " for " + name, e);
		}
	}
}
