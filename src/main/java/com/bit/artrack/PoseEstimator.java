/*
 * Holds the state that pose estimators share: a pixel threshold for reprojection error and two
 * point lists that pair reference and scene points by index. Subclasses implement calculate.
 */
package com.bit.artrack;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Point;

public abstract class PoseEstimator {
	
	/** 再投影误差(像素) */
	protected double reprojectionerror = 2;
	
	/** 参与计算的参考图点 */
	protected List<Point> referencePoints = new ArrayList<Point>();
		
	/** 参与计算的场景点 */
	protected List<Point> scenePoints = new ArrayList<Point>();
	
	protected abstract boolean calculate();
	
	protected double getReprojectionerror() {
		return reprojectionerror;
	}
	
	protected void setReprojectionerror(double reprojectionerror) {
		this.reprojectionerror = reprojectionerror;
	}
	
	protected List<Point> getReferencePoints() {
		return referencePoints;
	}
	
	/**
	 * Stores the given list itself, so the estimator's later edits, such as refinePoint's
	 * removals, reach the caller's list.
	 */
	protected void setReferencePoints(List<Point> referencePoints) {
		this.referencePoints = referencePoints;
	}
	
	protected List<Point> getScenePoints() {
		return scenePoints;
	}
	
	protected void setScenePoints(List<Point> scenePoints) {
		this.scenePoints = scenePoints;
	}
}
