/*
 * Saves a batch of tasks into the local database through the shared DaoSession, writing to more
 * tables the further a task's status string has progressed. For each task the schedule row is
 * updated or created. Status "1" stops there, "2" also stores receive rows, "3" adds feedback rows
 * with their attachments, and any other status also stores the result row. Child rows are inserted
 * only when none exist yet for the task, so saving the same task again adds no duplicates.
 */
package com.rentelin.util;

import android.content.Context;

import com.rentelin.dao.DaoSession;
import com.rentelin.dao.TASK_FEEDBACKDao;
import com.rentelin.dao.TASK_RECEIVERSDao;
import com.rentelin.dao.table.TASK_COMPLETE_ACCESSORY;
import com.rentelin.dao.table.TASK_FEEDBACK;
import com.rentelin.dao.table.TASK_RECEIVE;
import com.rentelin.dao.table.TASK_RECEIVERS;
import com.rentelin.dao.table.TASK_RESULT;
import com.rentelin.dao.table.TASK_SCHEDULEASSIGN;
import com.rentelin.dao.table.TASK_SCHEDULE_ACCESSORY;
import com.rentelin.domain.TaskFeedbackInfo;
import com.rentelin.domain.TaskInfo;
import com.rentelin.domain.TaskReceiveInfo;
import com.rentelin.domain.TaskReceiver;

import java.util.ArrayList;
import java.util.List;

public class TaskSaveUtils  
{
	
	/**
	 * Holds the DaoSession.class lock for the whole batch, so concurrent batches run one after
	 * another; it returns without saving anything if the database is closed.
	 */
	public static void saveTask(ArrayList<TaskInfo> taskList,Context mContext)
	{
		synchronized (DaoSession.class) 
		{
			DaoSession daoSession=DaoSession.getInstance(mContext);
			if(!daoSession.getDatabase().isOpen())return;
			for (int i = 0; i < taskList.size(); i++) {
				TaskInfo taskInfo=taskList.get(i);
				List<TASK_SCHEDULEASSIGN> assignList=daoSession.getTASK_SCHEDULEASSIGNDao().getAssignTaskById(taskInfo.taskId);
				// For a task that is already stored only the status is refreshed; content, dates,
				// attachments and receivers keep their stored values.
				if(assignList!=null&&assignList.size()!=0)
				{
					TASK_SCHEDULEASSIGN assign=assignList.get(0);
					assign.setStatus(taskInfo.statu);
					DaoSession.getInstance(mContext).getTASK_SCHEDULEASSIGNDao().insertOrReplace(assign);
				}
				else {
					TASK_SCHEDULEASSIGN task=new TASK_SCHEDULEASSIGN();
					task.setCompletedate(taskInfo.completeDate);
					task.setContent(taskInfo.content);
					task.setHash(taskInfo.hash);
					task.setSenddate(taskInfo.sendDate);
					task.setSendids(taskInfo.sendUid);
					task.setSendname(taskInfo.sendname);
					task.setStatus(taskInfo.statu);
					task.setTaskId(taskInfo.taskId);
					task.setProjectId(taskInfo.projectId);
					task.setProjectName(taskInfo.projectName);
					task.setTaskType(taskInfo.type);
					task.setCreatetime(taskInfo.createtime);
					DaoSession.getInstance(mContext).getTASK_SCHEDULEASSIGNDao().insertOrReplace(task);
					
					if(taskInfo.accessory!=null)
					{
						// Each URL is looked up by task id and URL and is inserted only when
						// missing, so a URL listed twice produces one row.
						for (String accessoryUrl : taskInfo.accessory) 
						{
							List<TASK_SCHEDULE_ACCESSORY> assessoryList=daoSession.getTASK_SCHEDULE_ACCESSORYDao().getAccessoryByTaskId(taskInfo.taskId, accessoryUrl);
							TASK_SCHEDULE_ACCESSORY access=null;
							if(assessoryList!=null&&assessoryList.size()>0)
							{
								access=assessoryList.get(0);
							}
							if(access==null)
							{
								access=new TASK_SCHEDULE_ACCESSORY();
								access.setAccessoryUrl(accessoryUrl);
								access.setTaskId(taskInfo.taskId);
								DaoSession.getInstance(mContext).getTASK_SCHEDULE_ACCESSORYDao().insertOrReplace(access);
							}
						}
					}
					
					if(taskInfo.receivers!=null)
					{
						TASK_RECEIVERSDao receiverDao=daoSession.getTASK_RECEIVERSDao();
						List<TASK_RECEIVERS> receiverList=receiverDao.getTaskReciverById(taskInfo.taskId);
						// Receivers are written only when the task has none stored; an existing
						// set is kept as it is rather than merged.
						if(receiverList==null||receiverList.size()==0)
						{
							for (TaskReceiver reciver : taskInfo.receivers) 
							{
								TASK_RECEIVERS receiver=new TASK_RECEIVERS();
								receiver.setRealname(reciver.realname);
								receiver.setReceiveSipId(reciver.receiveSipId);
								receiver.setReceiveUid(reciver.receiveUid);
								receiver.setTaskId(taskInfo.taskId);
								receiverDao.insertOrReplace(receiver);
							}
						}
					}
				}

				// The status checks form a ladder: "1" saves only the schedule row, "2" adds
				// receive rows, "3" adds feedback as well, and any other value also adds the
				// result row.
				if(taskInfo.statu.equals("1"))continue;
				
				List<TASK_RECEIVE> receiveList=daoSession.getTASK_RECEIVEDao().getReceiveById(taskInfo.taskId);
				if(receiveList==null||receiveList.size()==0)
				{
					for (TaskReceiveInfo receiveInfo : taskInfo.receive) 
					{
						TASK_RECEIVE receive=new TASK_RECEIVE();
						receive.setPlanDate(receiveInfo.planDate);
						receive.setRcomment(receiveInfo.rcomment);
						receive.setRealname(receiveInfo.realname);
						receive.setReceiveSipId(receiveInfo.receiveSipId);
						receive.setReceiveUid(receiveInfo.receiveUid);
						receive.setRecvDate(receiveInfo.recvDate);
						receive.setTaskId(taskInfo.taskId);
						DaoSession.getInstance(mContext).getTASK_RECEIVEDao().insertOrReplace(receive);
					}
				}
				
				if(taskInfo.statu.equals("2"))continue;
				
				TASK_FEEDBACKDao feedbackDao=daoSession.getTASK_FEEDBACKDao();
				List<TASK_FEEDBACK> feedbackList=feedbackDao.getFeedbackTaskById(taskInfo.taskId);
				if(feedbackList==null||feedbackList.size()==0)
				{
					for (TaskFeedbackInfo feedbackInfo : taskInfo.feedback) 
					{
						TASK_FEEDBACK feedback=new TASK_FEEDBACK();
						feedback.setCompletedate(feedbackInfo.completeDate);
						feedback.setContent(feedbackInfo.content);
						feedback.setFeedbackdate(feedbackInfo.feedbackDate);
						feedback.setFeedBackId(feedbackInfo.feedBackId);
						feedback.setHash(feedbackInfo.hash);
						feedback.setRealname(feedbackInfo.realname);
						// The feedback row takes its task id from the feedback item, whereas the
						// attachment rows below use the task's own id.
						feedback.setTaskId(feedbackInfo.taskId);
						feedback.setUid(feedbackInfo.uid);
						feedbackDao.insertOrReplace(feedback);
						
						// Attachments are inserted without a lookup; this happens only while the
						// task has no stored feedback yet.
						for (String accessory_url : feedbackInfo.accessory) 
						{
							TASK_COMPLETE_ACCESSORY feedAcc=new TASK_COMPLETE_ACCESSORY();
							feedAcc.setFeedBackId(feedbackInfo.feedBackId);
							feedAcc.setAccessoryUrl(accessory_url);
							feedAcc.setTaskId(taskInfo.taskId);
							daoSession.getTASK_COMPLETE_ACCESSORYDao().insertOrReplace(feedAcc);
						}
					}	
				}
				

				if(taskInfo.statu.equals("3"))continue;
				
				List<TASK_RESULT> resultList=daoSession.getTASK_RESULTDao().getResultTaskById(taskInfo.taskId);
				if(resultList==null||resultList.size()==0)
				{
					TASK_RESULT result=new TASK_RESULT();
					result.setAppraisaldate(taskInfo.appraisal.appraiseDate);
					result.setRealname(taskInfo.appraisal.realname);
					result.setReview(taskInfo.appraisal.review);
					// The result row takes its task id from the appraisal object, not from
					// taskInfo.
					result.setTaskId(taskInfo.appraisal.taskId);
					result.setUid(taskInfo.appraisal.uid);
					DaoSession.getInstance(mContext).getTASK_RESULTDao().insertOrReplace(result);
				}
			}
		}
	}
}
