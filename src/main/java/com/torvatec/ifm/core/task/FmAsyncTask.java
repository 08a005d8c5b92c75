package com.torvatec.ifm.core.task;

import com.torvatec.ifm.core.task.abst.AbsFmAsyncTask;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Task with one input, results as a List of OUT, and progress left untyped as Object.
 */
public abstract class FmAsyncTask<IN,OUT> extends AbsFmAsyncTask<IN, Object, List<OUT>>{

	// Reads the second type argument declared on the subclass's generic superclass
	@SuppressWarnings("unchecked")
	public Class<OUT> getOutClass(){
		  // Works only on a direct subclass that names real type arguments; otherwise the cast
		  // throws. Index 1 is the second argument written on that superclass, which is OUT when the
		  // class extends FmAsyncTask directly.
		  Type genericSuperclass=this.getClass().getGenericSuperclass();
		  ParameterizedType type = (ParameterizedType)genericSuperclass; 
		  return (Class<OUT>)type.getActualTypeArguments()[1];
	}	
}
