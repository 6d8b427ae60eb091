/*
 * Pairs a model's integer resource index with its format tag (OBJ, MD2 or 3DS) in a mutable
 * holder; the constructor fills both fields through the setters.
 */
package com.talletia.ar.clientengine.render;

//3D对象资源类，内含枚举类，描述3d对象种类、内部名称
public class Object3dRes {

	public enum Type {
		OBJ, MD2, MAX_3DS
	}

	private int resourceId;// 模型的名字索引
	private Type type;

	public Object3dRes(int resId, Type type) {
		this.setResourceId(resId);
		this.setType(type);
	}

	public int getResourceId() {
		return resourceId;
	}

	public Type getType() {
		return type;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public void setType(Type type) {
		this.type = type;
	}

}
