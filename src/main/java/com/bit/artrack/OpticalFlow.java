/*
 * Moves tracked points from the previous gray frame to the current one with pyramidal Lucas-Kanade
 * optical flow, keeping each one paired with a point in a second list. Tracked points get their
 * new coordinates written into the previous-frame list in place, and both lists are compacted in
 * the same order. Points that are lost are removed, so the two lists stay index-aligned.
 */
package com.bit.artrack;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.core.TermCriteria;
import org.opencv.video.Video;

public class OpticalFlow {
	
	/**log标签*/
	private static String LOG_TAG = "xzw";
	
	private int maxLevel;
	private Size winSize;
	/**
	 * status and err are shared by every call, and calcOpticalFlowPyrLK refills them each time.
	 */
	private MatOfByte status;
	private MatOfFloat err;
	private TermCriteria termCriteria; 
	
	/** 光流单应 */
	public Mat hm = null;
	
	public int dex = 0;
	
	/**
	 * @param numOfFeatures 跟踪点个数
	 * @param LK_maxLevel 金字塔最大层数
	 */
	public OpticalFlow(int numOfFeatures, int LK_maxLevel) {
		
		maxLevel = LK_maxLevel;
		winSize = new Size(15,15); /*以该点为中心点的矩形区域的大小，该矩形被用来求该点的局部重影匹配值，默认15*/
		status = new MatOfByte();
		err = new MatOfFloat();
		hm = Mat.eye(3, 3, CvType.CV_64FC1);
		termCriteria = new TermCriteria(1,20,0.03);  /*迭代停止准则，仅按迭代次数（20次）停止*/
	}
	
	/**
	 * 特征点跟踪（点数少于50时不跟踪）
	 * @param mPreFrameGray 前一帧（灰度图像）
	 * @param gray 当前帧（灰度图像）
	 * @param mPrePtsVector 前一帧点数组
	 * @param mFirPtsVector 与前一帧点对应的点数组
	 */
	protected boolean trackFeatures(Mat mPreFrameGray, Mat gray,List<Point> mPrePtsVector,List<Point> mFirPtsVector) {
		
		// With fewer than 50 points the method returns false and leaves both lists untouched.
		// mFirPtsVector must be at least as long as the compacted part of mPrePtsVector.
		if (mPrePtsVector.size()<50) {
			return false;
		}
		
		/** 图像金字塔 */
		List<Mat> prePyrLst=new ArrayList<Mat>();
		
	    MatOfPoint2f mLastPts = new MatOfPoint2f();
	    MatOfPoint2f mCurPts = new MatOfPoint2f();
	    
	    // Flag 0 makes the flow call start each search at the input position, and 0.001 is the
	    // minimum-eigenvalue limit below which it reports a point as lost.
	    mLastPts.fromList(mPrePtsVector);
	    
        /** 光流跟踪 */
        Video.calcOpticalFlowPyrLK(mPreFrameGray, gray,mLastPts,mCurPts,status,
                err, winSize,maxLevel, termCriteria,
                0,0.001);
        
	    List<Point> curPoints = mCurPts.toList();
	    List<Byte> statusList = status.toList();
	    
	    int pointStatus = 0;
	    int index = 0;
	    
	    int size = mPrePtsVector.size();
	    // At most 400 points are compacted. Entries past 400 are removed with the failed ones.
	    if (size>400) {
	    	size = 400;
	    }
	    
        /** 抽取匹配成功的点 */
	    for (int i = 0; i < size; i++) {
	    	
	    	pointStatus = statusList.get(i);
	    	// Survivors are packed to the front: statuses 1,0,1 put point 2's new position and
	    	// partner into slot 1, and index ends at 2. The Point objects are changed in place,
	    	// not replaced.
	    	if ( pointStatus == 1) {
	    		
		    	mPrePtsVector.get(index).x = curPoints.get(i).x;
		    	mPrePtsVector.get(index).y = curPoints.get(i).y;
		    	
		    	mFirPtsVector.get(index).x = mFirPtsVector.get(i).x;
		    	mFirPtsVector.get(index).y = mFirPtsVector.get(i).y;
		    	
		    	
		    	index++;
	    	}
	    }
	    
	    /** 删除后面失败的点 */
	    for (int i = mPrePtsVector.size()-1; i >= index; i--) {
	    	mPrePtsVector.remove(i);
	    	mFirPtsVector.remove(i);
	    }
	    
		return true;
	}

	
}
