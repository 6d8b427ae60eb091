/*
 * Estimates the camera pose of each frame against a reference image. When 50 or fewer matched
 * points remain, it detects and matches ORB features; otherwise it tracks the previous frame's
 * points with optical flow. Either way the points go through the Homography helper's Prosac,
 * Prosac1 or calculate step and then refinePoint. The pose comes from solvePnP against the
 * reference points laid on the z=0 plane, once in pixels and once normalized. Training must
 * succeed first, and both helpers must be set. The matched point lists are handed to the
 * Homography helper by reference, so its changes to them are seen here. Results land in public
 * matrices and in the static OpenGL arrays.
 */
package com.bit.artrack;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.opencv.calib3d.Calib3d;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.MatOfPoint3f;
import org.opencv.core.Point;
import org.opencv.core.Point3;
import org.opencv.core.DMatch;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.ORB;
import org.opencv.core.KeyPoint;

public class Track {
	public static long time = 0;
	/**
	 * Static, so shared by every instance. The constructor replaces them, and each successful
	 * UpdatePose fills them from the normalized PnP: rotation vector in degrees, and translation.
	 */
	public static float openglR[] = null;
	public static float openglT[] = null;
	
	/**
	 * Static and shared across instances. The constructor replaces it, and each successful
	 * UpdatePose swaps in a new matrix instead of writing into this one.
	 */
	public static Mat RTOpengl = Mat.eye(4, 4, CvType.CV_64FC1);;
	
	private Homography homography;
	private OpticalFlow opticalFlow;
	public Mat rthomo = new Mat();

	/**
	 * Updated only when UpdatePose succeeds, so after a failed frame, optical flow tracks from the
	 * last frame that gave a pose.
	 */
	private Mat prevFrame = new Mat();

	private Mat referenceMat = new Mat();				//参考图像

	private MatOfKeyPoint keypointMat = null;
	
	public boolean trained=false;
	
	public int flowFrameCount = 0;

	public int matchedCount = 0;

	public Mat R = null;
	public Mat T = null;
	public Mat R_H = null;
	public Mat T_H = null;
	
	public Mat RPnp = null;	
	public Mat TPnp = null;
	
	public Mat tempR=null;
	
	public Mat RPnp_norm = null;
	public Mat TPnp_norm = null;
	
	public Mat tempR_norm=null;
	/**
	 * Pinhole intrinsic matrix, filled row-major in the constructor as fx, 0, cx / 0, fy, cy / 0,
	 * 0, 1.
	 */
	public Mat K = new Mat(3, 3, CvType.CV_64FC1);
	
	public Mat project1;
	public Mat project2;
	public Mat project3;
	public Mat project3_norm;
	
	private Mat buffer;
	

	private DescriptorMatcher matcher;

	protected ORB detector;

	protected ORB extractor;
	protected Mat refdescriptors = new Mat();

	private List<Point> refMatchedPoints;
	private List<Point> sceMatchedPoints;

	private List<KeyPoint> referenceKeypoints;

	private List<Point3> refPoints3D;
	private List<Point3> normPoints3D;

	public Track() {


		K.put(0, 0, 352.50251, 0, 167.90413, 0, 351.86953, 134.52849, 0, 0, 1);
		project1 = new Mat();
		project2 = new Mat();
		project3 = new Mat();
		project3_norm = new Mat();
		buffer = new Mat();
		homography = null;
		opticalFlow = null;

		matcher = DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE_HAMMING);

        detector = ORB.create();

        extractor = ORB.create();


        refMatchedPoints = new ArrayList<Point>();
		sceMatchedPoints = new ArrayList<Point>();

		referenceKeypoints = new ArrayList<KeyPoint>();
		

		refPoints3D = new ArrayList<Point3>();
		normPoints3D = new ArrayList<Point3>();
		
		R = new Mat(3, 3, CvType.CV_64FC1);
		T = new Mat(3, 1, CvType.CV_64FC1);
		
		R_H = new Mat(3, 3, CvType.CV_64FC1);
		T_H = new Mat(3, 1, CvType.CV_64FC1);
		
		RTOpengl = new Mat(4, 4, CvType.CV_64FC1);
		
		openglR = new float[3];
		openglT = new float[3];
		
		tempR=new Mat();
		RPnp = new Mat(3, 3, CvType.CV_64FC1);
		TPnp = new Mat(3, 1, CvType.CV_64FC1);
		
		tempR_norm=new Mat();
		RPnp_norm = new Mat(3, 3, CvType.CV_64FC1);
		TPnp_norm = new Mat(3, 1, CvType.CV_64FC1);
		
	}

	protected Homography getHomography() {
		return homography;
	}

	protected void setHomography(Homography homography) {
		this.homography = homography;
	}

	protected OpticalFlow getOpticalFlow() {
		return opticalFlow;
	}

	protected void setOpticalFlow(OpticalFlow opticalFlow) {
		this.opticalFlow = opticalFlow;
	}

	protected Mat getReferenceMat() {
		return referenceMat;
	}

	protected void setReferenceMat(Mat referenceMat) {
		// Cloned, so the caller may reuse or release its own Mat afterwards.
		this.referenceMat = referenceMat.clone();
	}


	public List<Point> getRefMatchedKeypoints() {
		return refMatchedPoints;
	}

	public void setRefMatchedKeypoints(List<Point> points) {
		this.refMatchedPoints = points;
	}

	public List<Point> getSceMatchedKeypoints() {
		return sceMatchedPoints;
	}

	public void setSceMatchedKeypoints(List<Point> points) {
		this.sceMatchedPoints = points;
	}

	protected List<KeyPoint> getReferenceKeypoints() {
		return referenceKeypoints;
	}

	protected void setReferenceKeypoints(List<KeyPoint> keypoints) {
		this.referenceKeypoints = keypoints;
	}
	/**
	 * Checks only that both helpers are set; it builds nothing.
	 */
	protected boolean Initialize() {

		if (homography == null || opticalFlow == null)
			return false;

		return true;
	}
	/**
	 * Clearing the point lists leaves their size at 0, so the next UpdatePose takes the detection
	 * branch. Descriptors are not computed here: refdescriptors and referenceKeypoints must
	 * already line up row for row when matching begins.
	 */
	protected boolean Training() {
		boolean res = false;

		if (referenceMat.empty()==false && true == Initialize()) {

			Log.i("yl", "training");
			refMatchedPoints.clear();
			sceMatchedPoints.clear();
			referenceKeypoints.clear();
			res = trained = true;
		}

		return res;
	}

	/**
	 * Returns false when a helper is missing, when either side has under 40 descriptors, when
	 * there are under 40 matches, or when under 40 points survive refinement.
	 */
	protected boolean UpdatePose(Mat currFrame) {
		Log.i("yl", "ORB");
		long t = System.currentTimeMillis();

		if (!Initialize())
			return false;

		// 匹配点不足时重新检测特征并匹配，否则用光流跟踪上一帧的点
		if (refMatchedPoints.size() <= 50) {

			refMatchedPoints.clear();
			sceMatchedPoints.clear();

			MatOfDMatch tempMatchedDmatches = new MatOfDMatch();
			List<DMatch> tempMatchedDmatchList = new ArrayList<DMatch>();
			
			List<KeyPoint> sceKeypoints;
			List<Point> refPoints = new ArrayList<Point>();
			List<Point> scePoints = new ArrayList<Point>();

			long t1 = System.currentTimeMillis();	
			MatOfKeyPoint sceneKeypointMat = null;
			Mat sceneDescriptors = null;
			sceneDescriptors = new Mat();
			sceneKeypointMat = new MatOfKeyPoint();
			detector.detect(currFrame, sceneKeypointMat);
			
			extractor.compute(currFrame, sceneKeypointMat, sceneDescriptors);
			sceKeypoints=sceneKeypointMat.toList();
			Log.i("yl", "tidian:"+(System.currentTimeMillis()-t1));
			t1 = System.currentTimeMillis();
			// On this early return the lists have just been cleared, so the next frame detects
			// again.
			if(sceneDescriptors.rows()>=40 && refdescriptors.rows()>=40){
				// The scene is the query and the reference is the train set. So queryIdx indexes
				// sceKeypoints, and trainIdx indexes referenceKeypoints and rows of
				// refdescriptors.
				matcher.match(sceneDescriptors, refdescriptors,tempMatchedDmatches);		
				}
			else{
				return false;
			}
			Log.i("yl", "match:"+(System.currentTimeMillis()-t1));
			tempMatchedDmatchList=tempMatchedDmatches.toList();
			
			
			int matchIndex=0;
			if(tempMatchedDmatchList.size()<40){				
				return false;
			}
			else{
				List<DMatch> tempMatchedDmatchList1 = new ArrayList<DMatch>();
				for(int i=0;i<tempMatchedDmatchList.size();i++){
					DMatch temp_dmatch=tempMatchedDmatchList.get(i);
					int refIdx = temp_dmatch.trainIdx;
					int sceIdx = temp_dmatch.queryIdx;
					KeyPoint p1 = referenceKeypoints.get(refIdx);
					KeyPoint p2 = sceKeypoints.get(sceIdx);
					Point refPoint = new Point(
							p1.pt.x,
							p1.pt.y);

					refMatchedPoints.add(refPoint);
					Point scenePoint = new Point(
							p2.pt.x,
							p2.pt.y);

					sceMatchedPoints.add(scenePoint);
					// The DMatch is changed in place so that both indices equal its position i.
					// Match i then pairs refMatchedPoints[i] with sceMatchedPoints[i].
					temp_dmatch.trainIdx=matchIndex;
					temp_dmatch.queryIdx=matchIndex;
					tempMatchedDmatchList1.add(temp_dmatch);
					matchIndex++;
				}
				homography.referencePoints = refMatchedPoints;
				homography.scenePoints = sceMatchedPoints;
				// Resetting the count makes the first optical-flow frame after a detection use
				// Prosac1 instead of calculate.
				flowFrameCount=0;
				t1=System.currentTimeMillis();
				homography.Prosac(tempMatchedDmatchList1);
				
				homography.refinePoint();
				long t2 = System.currentTimeMillis()-t1;
				matchedCount=refMatchedPoints.size();
				Log.i("yl", "Ransac:" + t2);
				Log.i("yl", "num:" + matchedCount);
			}
		}else {
			long t1 = System.currentTimeMillis();
			// prevFrame is the frame the current scene points came from; the tracked points are
			// found in currFrame.
			opticalFlow.trackFeatures(prevFrame, currFrame, sceMatchedPoints,
					refMatchedPoints);
			Log.i("yl", "optical flow:"+(System.currentTimeMillis()-t1));
			t1 = System.currentTimeMillis();
			if(flowFrameCount==0){
				homography.Prosac1();
			
			}
			else{
				homography.calculate();
			}
			Log.i("yl", "ransac:" + (System.currentTimeMillis() - t1));
			flowFrameCount++;
			 homography.refinePoint();

		}
		int n = refMatchedPoints.size();

		// The lists keep their contents here. If they hold 50 or fewer, the next call detects
		// again.
		if (n < 40)
		{
			return false;
		}
		
		Mat refMatMO = new Mat(n,2,CvType.CV_64FC1);
		Mat sceMatMO = new Mat(n,2,CvType.CV_64FC1);
		refPoints3D.clear();
		normPoints3D.clear();
		for(int i=0;i<n;i++){
			refMatMO.put(i, 0, refMatchedPoints.get(i).x);
			refMatMO.put(i, 1, refMatchedPoints.get(i).y);
			sceMatMO.put(i, 0, sceMatchedPoints.get(i).x);
			sceMatMO.put(i, 1, sceMatchedPoints.get(i).y);
			
			refPoints3D.add(new Point3(refMatchedPoints.get(i).x,refMatchedPoints.get(i).y,0));
			// Shifts by (160,120) and divides by 160. For example, reference pixel (320,240)
			// becomes (1, 0.75, 0), and (160,120) becomes the origin.
			normPoints3D.add(new Point3((refMatchedPoints.get(i).x-160)/160,(refMatchedPoints.get(i).y-120)/160,0));
		}
		
		 MatOfPoint3f points3fMOP=new MatOfPoint3f();
		 points3fMOP.fromList(refPoints3D);
		 MatOfPoint2f points2fMOP=new MatOfPoint2f();
		 points2fMOP.fromList(sceMatchedPoints);
		 // An empty distortion vector makes solvePnP assume no lens distortion.
		 MatOfDouble distCoeffs=new MatOfDouble();
		//============计算不归一化的摄像头矩阵===================//
		 Calib3d.solvePnP(points3fMOP, points2fMOP, K, distCoeffs, tempR, TPnp);
		 // solvePnP returns a rotation vector; Rodrigues turns it into the 3x3 matrix used below.
		 Calib3d.Rodrigues(tempR, RPnp);
		 
		//===================================得到不归一化的投影矩阵===//
		 Mat project=new Mat(3,4,CvType.CV_64FC1);
		 for(int i=0;i<3;i++)
			 for(int j=0;j<3;j++)
				 project.put(i, j, RPnp.get(i, j)[0]);
		 for(int i=0;i<3;i++)
			 project.put(i, 3, TPnp.get(i, 0)[0]);
		 project3=mul(K, project);
			 
			 
		//===============计算归一化的摄像头矩阵========//
		 MatOfPoint3f points3fMOP_norm=new MatOfPoint3f();
		 points3fMOP_norm.fromList(normPoints3D);
		 MatOfPoint2f points2fMOP_norm=new MatOfPoint2f();
		 points2fMOP_norm.fromList(sceMatchedPoints);
		 MatOfDouble distCoeffs_norm=new MatOfDouble();
		 // Same solve, with the normalized plane points in place of raw reference pixels.
		 Calib3d.solvePnP(points3fMOP_norm, points2fMOP_norm, K, distCoeffs_norm, tempR_norm, TPnp_norm);
		 Calib3d.Rodrigues(tempR_norm, RPnp_norm);
	
		//===========归一化的投影矩阵===/ ===========//		 
		 Mat project_norm=new Mat(3,4,CvType.CV_64FC1);
		 for(int i=0;i<3;i++)
			 for(int j=0;j<3;j++)
				 project_norm.put(i, j, RPnp_norm.get(i, j)[0]);
		 for(int i=0;i<3;i++)
			 project_norm.put(i, 3, TPnp_norm.get(i, 0)[0]);
		 project3_norm=mul(K, project_norm);
		 if(tempR_norm!=null && TPnp_norm!=null)
		 {
			 for(int i=0;i<3;i++)
			 {
				 // tempR_norm is the Rodrigues vector in radians; each component is converted to
				 // degrees.
				 openglR[i] =(float) (tempR_norm.get(i, 0)[0]  * 180.0 / Math.PI);	
				 openglT[i] =(float) TPnp_norm.get(i, 0)[0] ; 
			 }
					 
		 }
		 // The upper 3x3 holds the transpose of RPnp_norm, and the negated translation goes in the
		 // bottom row rather than the right column.
		 Mat transformMatrix=Mat.eye(4, 4, CvType.CV_64FC1);
		 for(int i=0;i<3;i++)
			 for(int j=0;j<3;j++)
				 transformMatrix.put(i, j, RPnp_norm.get(j, i)[0]);
		 for(int i=0;i<3;i++)
			 transformMatrix.put(3,i, -TPnp_norm.get(i, 0)[0]);	 	 
		 RTOpengl=transformMatrix;
		 // The clone keeps the stored frame independent of the caller's Mat.
		 prevFrame = currFrame.clone();
		 return true;
	}
	
	/**
	 * Plain triple-loop product with per-element get/put. It returns null when a.cols differs from
	 * b.rows, and the result is always CV_64FC1. For example, K (3x3) times a 3x4 [R|t] gives a
	 * 3x4 matrix.
	 */
	protected Mat mul(Mat a,Mat b){
		if(a.cols()!=b.rows()){
			return null;
		}
		else{
			Mat temp1=new Mat(a.rows(),b.cols(),CvType.CV_64FC1);
			double temp;
		for(int i=0;i<temp1.rows();i++)
			for(int j=0;j<temp1.cols();j++)
			{
				temp=0;
				for(int k=0;k<a.cols();k++)
					temp+=a.get(i, k)[0]*b.get(k, j)[0];
				temp1.put(i, j, temp);
			}	
		return temp1;
		}
	}

}
