/*
 * Estimates the 3x3 homography that maps reference-image points onto scene points, using the
 * index-paired point lists and the pixel threshold inherited from PoseEstimator. calculate fits
 * all pairs at once with OpenCV RANSAC. Prosac samples sliding windows of four distance-sorted
 * matches, and Prosac1 samples four consecutive pairs. Both keep the sample with the most inliers,
 * then refit with RANSAC on that sample's inliers. refinePoint then drops pairs that the current
 * homo does not reproject within the threshold, and every estimate is left in homo for getHomo.
 */
package com.bit.artrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.opencv.calib3d.Calib3d;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.DMatch;

public class Homography extends PoseEstimator{
	
	/** 最大迭代次数 */
	public int maxIteration = 500;
	
	/** 最小可信度 */
	public double confidence = 0.995;
	
	/** prosac  */
	private Mat bestHomo = null;
	private boolean hasBest = false;
	/**
	 * Inlier count of the best window in the last Prosac call; it is reset to 0 at the start of
	 * each call.
	 */
	public int bestcount = 0;
	/**
	 * Scratch buffer holding a homography row-major, so index 3*r+c is entry (r,c); Prosac and
	 * Prosac1 reuse it for every inlier count.
	 */
	private double[] homoValues = new double[9];
	
	/** 单应性矩阵 */
	protected Mat homo = Mat.eye(3, 3, CvType.CV_64FC1);

	public Homography(){
		bestHomo = Mat.eye(3, 3, CvType.CV_64FC1);
	}
	
	@Override
	protected boolean calculate() {
		// With fewer than 10 pairs on either side, homo keeps its previous value.
		if (referencePoints.size() < 10 || scenePoints.size() < 10) {
			return false;
		}
		MatOfPoint2f mReferenceMatOfpoints = new MatOfPoint2f();
		MatOfPoint2f mSceneMatOfpoints = new MatOfPoint2f();
        mReferenceMatOfpoints.fromList(referencePoints);
        mSceneMatOfpoints.fromList(scenePoints);
		// RANSAC counts a pair as an inlier when its reprojection lies within reprojectionerror
		// pixels. The result is stored in homo and the method returns false on both paths, so
		// callers must read getHomo instead.
		homo = orZeros(Calib3d.findHomography(mReferenceMatOfpoints, mSceneMatOfpoints, Calib3d.RANSAC,reprojectionerror));
		return false;
	}

	
	/**
	 * Maps p1 as (x, y, 1) through homo, divides by the third component and returns the Euclidean
	 * pixel distance to p2; with the identity, p1 (3,4) and p2 (6,8) give 5.
	 */
	protected double calerror(Point p1,Point p2,Mat homo){
		double x = p1.x;
		double y = p1.y;
		double z = 1;
		
		double xx = homo.get(0, 0)[0]*x+homo.get(0, 1)[0]*y+homo.get(0, 2)[0]*z;
		double yy = homo.get(1, 0)[0]*x+homo.get(1, 1)[0]*y+homo.get(1, 2)[0]*z;
		double zz = homo.get(2, 0)[0]*x+homo.get(2, 1)[0]*y+homo.get(2, 2)[0]*z;
		
		double xxx = xx/zz;
		double yyy = yy/zz;
		
		double error = Math.sqrt((xxx-p2.x)*(xxx-p2.x) + (yyy-p2.y)*(yyy-p2.y));
		return error;
	}
	

	/**
	 * Same projection and distance as calerror, but read from a row-major array so loops over many
	 * pairs avoid nine Mat.get calls per pair. A zero third component yields NaN or infinity, and
	 * neither passes a < threshold test.
	 */
	protected double calerror1(Point p1,Point p2,double[] homo){
		double x = p1.x;
		double y = p1.y;
		double z = 1;
		
		double xx = homo[0]*x+homo[1]*y+homo[2]*z;
		double yy = homo[3]*x+homo[4]*y+homo[5]*z;
		double zz = homo[6]*x+homo[7]*y+homo[8]*z;
		
		double xxx = xx/zz;
		double yyy = yy/zz;
		
		double error = Math.sqrt((xxx-p2.x)*(xxx-p2.x) + (yyy-p2.y)*(yyy-p2.y));
		return error;
	}
		
	protected Mat getHomo(){
		return homo;
	}

	/**
	 * findHomography returns an empty Mat where no homography is found (e.g. 4 collinear points);
	 * the callers read 9 values, so a zero matrix stands in: it maps no pair within the error.
	 */
	private static Mat orZeros(Mat h){
		return h.empty() ? Mat.zeros(3, 3, CvType.CV_64FC1) : h;
	}

	
	/**
	 * Needs at least 20 matches; trainIdx indexes referencePoints and queryIdx indexes
	 * scenePoints. Every path returns false, and any new estimate is left in homo.
	 */
	protected boolean Prosac(List<DMatch> mfirstMatches){
		
		int size = mfirstMatches.size();
		if (size<20) {
			return false;
		}
		
		bestcount = 0;
		
		List<Point> sampleReal = new ArrayList<Point>();
		List<Point> sampleVirtual = new ArrayList<Point>();
		
		Mat sampleHomo = new Mat();
		
		MatOfPoint2f mReferenceMatOfpoints = new MatOfPoint2f();
		MatOfPoint2f mSceneMatOfpoints = new MatOfPoint2f();
		
		/** 按点间的关系更改数据的排列顺序 */
		Collections.sort(mfirstMatches, 
				new Comparator<Object>(){
					@Override
					public int compare(Object lhs, Object rhs) {
						DMatch lhsMatch = (DMatch)lhs;
						DMatch rhsMatch = (DMatch)rhs;
						return (int) (lhsMatch.distance - rhsMatch.distance);
					}
				}
		);
		
		// The iteration count is min(30, n-6): with 25 matches there are 19 windows, and the last
		// one uses matches 18 to 21.
		maxIteration = Math.min(100, mfirstMatches.size()-6);
		
		maxIteration = Math.min(30, maxIteration);
		
		for (int i = 0; i < maxIteration; i++) {
			// The sample is a sliding window over the sorted matches. Iteration 0 takes matches 0
			// to 3, and each later iteration drops the oldest pair and appends match i+3, so
			// iteration i holds matches i to i+3.
			if (i==0) {
				sampleReal.clear();
				sampleVirtual.clear();
				
				for (int j = 0; j < 4; j++) {
					DMatch info = mfirstMatches.get(i+j);
					Point refPoint = new Point(referencePoints.get(info.trainIdx).x, referencePoints.get(info.trainIdx).y);
					Point scenePoint = new Point(scenePoints.get(info.queryIdx).x, scenePoints.get(info.queryIdx).y);
					sampleReal.add(refPoint);
					sampleVirtual.add(scenePoint);
				}
			}else {
				sampleReal.remove(0);
				sampleVirtual.remove(0);
				
				DMatch info = mfirstMatches.get(i+ 3);
				Point refPoint = new Point(referencePoints.get(info.trainIdx).x, referencePoints.get(info.trainIdx).y);
				Point scenePoint = new Point(scenePoints.get(info.queryIdx).x, scenePoints.get(info.queryIdx).y);
				sampleReal.add(refPoint);
				sampleVirtual.add(scenePoint);
			}
			
			/** 单应性矩阵至少需要4个点 */
			if (sampleReal.size() < 4 ||
					sampleVirtual.size() < 4) {
				return false;
			}
			mReferenceMatOfpoints.fromList(sampleReal);
			mSceneMatOfpoints.fromList(sampleVirtual);
			
		    // Without a method flag, findHomography fits the four points directly by least
		    // squares.
		    sampleHomo = orZeros(Calib3d.findHomography(mReferenceMatOfpoints, mSceneMatOfpoints));

		    int count = 0;
		    double error = 0;
		    
			sampleHomo.get(0, 0, homoValues);
			
			/** 用样本匹配点对计算内点集 */
			for (int k = 0; k < referencePoints.size(); k++) {
				error = calerror1(referencePoints.get(k),scenePoints.get(k),homoValues);
				if (error < reprojectionerror) {
	                count ++;
				}
			}
			
			/** 内点集大的成为最佳匹配 */
			if (count > bestcount) {
			    bestHomo = sampleHomo.clone();
			    bestcount = count;
		    }
		}
		
		/** 重新估计单应性矩阵 */
		sampleReal.clear();
		sampleVirtual.clear();

		// bestHomo is not reset per call, so if no window reaches one inlier, the refit starts
		// from the previous call's best or from the constructor's identity.
		bestHomo.get(0, 0, homoValues);
			
		for (int i = 0; i < referencePoints.size(); i++) {
			double error =calerror1(referencePoints.get(i), scenePoints.get(i), homoValues);
			if (error < reprojectionerror) {
                sampleReal.add(referencePoints.get(i));
                sampleVirtual.add(scenePoints.get(i));
            }
		}
		
		// With fewer than 10 inliers, homo is left as it was.
		if (sampleReal.size() < 10 ||
				sampleVirtual.size() < 10) {
			return false;
		}
		
		mReferenceMatOfpoints.fromList(sampleReal);
	    mSceneMatOfpoints.fromList(sampleVirtual);
	    homo = bestHomo.clone();
	    homo = orZeros(Calib3d.findHomography(mReferenceMatOfpoints, mSceneMatOfpoints,Calib3d.RANSAC,reprojectionerror));
		return false;
	}
	

	/**
	 * Works like Prosac, but each sample is four consecutive index-aligned pairs fitted with
	 * RANSAC, and nothing is returned.
	 */
	protected void Prosac1(){
		
	    int size = referencePoints.size();
	    
		if (size<20) {
			return;
		}
		
		List<Point> sampleReal = new ArrayList<Point>();
		List<Point> sampleVirtual = new ArrayList<Point>();
		
		MatOfPoint2f mReferenceMatOfpoints = new MatOfPoint2f();
		MatOfPoint2f mSceneMatOfpoints = new MatOfPoint2f();
		Mat bestHomo = new Mat();
		Mat sampleHomo = new Mat();
		
	    int maxInliers = 0;
	    double error = 0;
	    
		/** 样本组数上限为100 */
	    size -= 4;
	    if (size>100) {
	    	size = 100;
	    }
		
		for(int i=0;i<size;i++){
			
			sampleReal.clear();
			sampleVirtual.clear();

			for (int j = 0; j < 4; j++) {
				sampleReal.add(referencePoints.get(i+j));
				sampleVirtual.add(scenePoints.get(i+j));
			}
			
			if (sampleReal.size() < 4 ||
					sampleVirtual.size() < 4) {
				return;
			}
			mReferenceMatOfpoints.fromList(sampleReal);
			mSceneMatOfpoints.fromList(sampleVirtual);
			
		    sampleHomo = orZeros(Calib3d.findHomography(mReferenceMatOfpoints, mSceneMatOfpoints,Calib3d.RANSAC,reprojectionerror));
		    int count = 0;
		    
			sampleHomo.get(0, 0, homoValues);
			
			// Inliers are counted over pairs 0 to size-1, the same bound as the sample loop.
			for(int j=0;j<size;j++){

	    	    error = calerror1(referencePoints.get(j), scenePoints.get(j), homoValues);
	    
	    	    if (error < reprojectionerror) {
	    	    	count ++;
	    	    }
			}
			
			if (count > maxInliers) {
		        bestHomo = sampleHomo.clone();
		        maxInliers = count;
		     }
		}
		
		/** 重新估计单应性矩阵 */
		homo = bestHomo.clone();
		
		sampleReal.clear();
		sampleVirtual.clear();
			
		bestHomo.get(0, 0, homoValues);
		
		for (int i = 0; i < referencePoints.size(); i++) {
			double err =calerror1(referencePoints.get(i), scenePoints.get(i), homoValues);
			if (err < reprojectionerror) {
                sampleReal.add(referencePoints.get(i));
                sampleVirtual.add(scenePoints.get(i));
            }
		}
		
		if (sampleReal.size() < 10 ||
				sampleVirtual.size() < 10) {
			return;
		}
		
		mReferenceMatOfpoints.fromList(sampleReal);
		mSceneMatOfpoints.fromList(sampleVirtual);
		
	    homo = orZeros(Calib3d.findHomography(mReferenceMatOfpoints, mSceneMatOfpoints,Calib3d.RANSAC,reprojectionerror));
	}


	/**
	 * Removes from both lists, at the same index, each pair that homo reprojects more than
	 * reprojectionerror pixels away; a pair exactly at the threshold stays. The edits are made in
	 * place, so whoever supplied the lists sees the removals.
	 */
	protected void refinePoint(){
		
		int size = referencePoints.size();
		if (size==0) {
			return;
		}
		
		double[] h = new double[9];
		homo.get(0, 0, h);
		
		for (int i = 0; i < size; i++) {
			double error =calerror1(referencePoints.get(i), scenePoints.get(i), h);
			if (error > reprojectionerror) {
                referencePoints.remove(i);
                scenePoints.remove(i);
                // Stepping back keeps i on the pair that shifted into the removed slot, and size
                // tracks the shorter list.
                i --;
                size --;
            }
		}
	}
	
}
