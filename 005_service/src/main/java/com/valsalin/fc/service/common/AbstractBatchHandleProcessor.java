/*
 * Runs a bulk operation over stored records of type T. A subclass supplies the per-record work in
 * handle and a lock key in getRedisKey, and this class applies both to every id in a
 * BasicBatchDto. For each id it loads the record through the Z service bean, rejects missing or
 * voided records, and calls handle while holding a Redis lock. It records one result item per
 * record, and the async variant also reports each outcome to the system-center task list.
 * batchResult turns the collected items into totals.
 */
package com.valsalin.fc.service.common;

import com.baomidou.mybatisplus.extension.service.IService;
import com.google.common.base.Throwables;
import com.valsalin.fc.api.model.vo.BasicBatchVo;
import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.fc.service.adapter.sc.ScAdapter;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.async.task.annotation.AsyncExec;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.spi.operator.impl.DefaultBusinessOperatorSelectorImpl;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.oa.exception.global.ExceptionWrapper;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;

import jakarta.annotation.Resource;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Objects;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

@Component
public abstract class AbstractBatchHandleProcessor<T extends BaseDo, Z extends IService, X extends BasicBatchDto> {

	private static final Logger log = LoggerFactory.getLogger(AbstractBatchHandleProcessor.class);


	@Resource DefaultBusinessOperatorSelectorImpl selectCurrentBizOperator;

	/**
	 * Used only by saveTaskDetail to report per-record outcomes.
	 */
	@Resource ScAdapter scAdapter;


	@LogAnnotation
	public ApiResponse<Object> basicBatchHandle(X dto) {
		// Z is read from the subclass's declared generic superclass, so a concrete subclass must
		// extend this class directly with real type arguments or the ParameterizedType cast fails.
		Class<Z> diClass = (Class<Z>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
		List<BasicBatchVo.BatchErrorItem> errorItemList = Lists.newArrayList();
		List<Long> errorIds = Lists.newArrayList();
		//获取当前登陆人
		BizOperatorInfo userInfo = selectCurrentBizOperator.selectCurrentBizOperator();
		// Each id that loads without an exception adds exactly one item to errorItemList,
		// successes included, while errorIds collects only failures.
		for (Long id : dto.getIds()) {
			Z serviceBean = ApplicationContextHelper.getApplicationContext().getBean(diClass);
			// getById runs outside both try blocks, so an exception here aborts the whole batch
			// instead of becoming an error item.
			T entity = (T) serviceBean.getById(id);
			try {
				if (null == entity) {
					errorItemList.add(BasicBatchVo.BatchErrorItem.builder().id(id).billNo(String.valueOf(id)).message("当前记录不存在").build());
					errorIds.add(id);
					continue;
				}
				//保证只有一个人操作 当前订单
				String lockKey = getRedisKey(entity);
				RedisReentrantLock redisLock = null;
				try {
					// If locking throws, the inner catch reports the record with that exception's
					// message; the finally unlocks only when redisLock was assigned, and it also
					// runs on the continue below.
					redisLock = FcRedisLockUtil.lock(lockKey, "当前单据正在被操作");
					if (Objects.equals(1, entity.getIsDelete())) {
						errorItemList.add(this.buildErrorItem(entity, "当前单据已作废！"));
						errorIds.add(id);
						continue;
					}
					// 通过容器中的代理对象调用 handle
					ApiResponse<Void> result = ApplicationContextHelper.getApplicationContext().getBean(this.getClass()).handle(entity, dto, userInfo);
					if (!result.isSuccess()) {
						errorItemList.add(this.buildErrorItem(entity, result.getDesc()));
						errorIds.add(id);
					} else {
						// Successes go into errorItemList with a success message but not into
						// errorIds, so the list serves as a per-record outcome log.
						errorItemList.add(this.buildErrorItem(entity, "操作成功"));
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					errorItemList.add(this.buildErrorItem(entity, ex.getMessage()));
					errorIds.add(id);
				} finally {
					if (null != redisLock) {
						FcRedisLockUtil.unlock(redisLock, lockKey, log, this.getClass().getName());
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				log.error("AbstractBatchHandleProcessor.ex={}", Throwables.getStackTraceAsString(ex));
				errorItemList.add(this.buildErrorItem(entity, ex.getMessage()));
				errorIds.add(id);
			}
		}
		return batchResult(errorIds, errorItemList, dto);
	}

	@AsyncExec(value = "FC异步任务", type = "异步任务", timeOut = 5)
	public ApiResponse<Object> basicBatchHandleAsync(X dto, LoginUserInfo userInfo) {

		dto.setScTaskName(this.getTaskName());
		dto.setTaskTotalCount(Long.valueOf(dto.getIds().size()));

		BizOperatorInfo bizOperatorInfo = new BizOperatorInfo();

		// copyProperties copies only properties with matching names and compatible types; operator
		// fields with no counterpart on LoginUserInfo stay unset.
		BeanUtils.copyProperties(userInfo, bizOperatorInfo);

		Class<Z> diClass = (Class<Z>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
		// 通过容器中的代理对象调用 handle
		AbstractBatchHandleProcessor beanProcessor = ApplicationContextHelper.getApplicationContext().getBean(this.getClass());
		List<BasicBatchVo.BatchErrorItem> errorItemList = Lists.newArrayList();
		List<Long> errorIds = Lists.newArrayList();
		for (Long id : dto.getIds()) {
			Z serviceBean = ApplicationContextHelper.getApplicationContext().getBean(diClass);
			T entity = (T) serviceBean.getById(id);
			try {
				if (null == entity) {
					BasicBatchVo.BatchErrorItem errorItem = BasicBatchVo.BatchErrorItem.builder().id(id).billNo(String.valueOf(id)).message("当前记录不存在").build();
					errorItemList.add(errorItem);
					errorIds.add(id);
					saveTaskDetail(ApiResponse.failed("当前记录不存在"), id, dto.getScTaskId(), errorItem);
					continue;
				}
				//保证只有一个人操作 当前订单
				String lockKey = getRedisKey(entity);
				RedisReentrantLock redisLock = null;
				try {
					redisLock = FcRedisLockUtil.lock(lockKey, "当前单据正在被操作");
					if (Objects.equals(1, entity.getIsDelete())) {
						BasicBatchVo.BatchErrorItem errorItem = this.buildErrorItem(entity, "当前单据已作废！");
						errorItemList.add(errorItem);
						errorIds.add(id);
						saveTaskDetail(ApiResponse.failed("当前单据已作废"), id, dto.getScTaskId(), errorItem);
						continue;
					}


					ApiResponse<Void> result = beanProcessor.handle(entity, dto, bizOperatorInfo);
					BasicBatchVo.BatchErrorItem errorItem = null;
					if (!result.isSuccess()) {
						errorItem = this.buildErrorItem(entity, result.getDesc());
						errorItemList.add(errorItem);
						errorIds.add(id);
					} else {
						errorItem = this.buildErrorItem(entity, "操作成功");
						errorItemList.add(errorItem);

					}
					saveTaskDetail(result, id, dto.getScTaskId(), errorItem);
				} catch (Exception ex) {
					ex.printStackTrace();
					BasicBatchVo.BatchErrorItem errorItem = this.buildErrorItem(entity, ex.getMessage());
					errorItemList.add(errorItem);
					errorIds.add(id);
					saveTaskDetail(ApiResponse.failed(ex.getMessage()), id, dto.getScTaskId(), errorItem);
				} finally {
					if (null != redisLock) {
						FcRedisLockUtil.unlock(redisLock, lockKey, log, this.getClass().getName());
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				log.error("AbstractBatchHandleProcessor.ex={}", Throwables.getStackTraceAsString(ex));
				BasicBatchVo.BatchErrorItem errorItem = this.buildErrorItem(entity, ex.getMessage());
				errorItemList.add(errorItem);
				errorIds.add(id);
				saveTaskDetail(ApiResponse.failed(ex.getMessage()), id, dto.getScTaskId(), errorItem);
			}
		}
		return batchResult(errorIds, errorItemList, dto);
	}

	/**
	 * Sends one outcome to the system center with status 1 for success and 0 otherwise; any error,
	 * including a null item, is only logged, so reporting never changes the batch result.
	 */
	public void saveTaskDetail(ApiResponse result, Long orderId, Long sysTaskId, BasicBatchVo.BatchErrorItem errorItem) {
		try {
			TaskDetailDTO dto = new TaskDetailDTO();
			dto.setSysTaskId(sysTaskId);
			dto.setBillId(String.valueOf(orderId));
			dto.setMessage(errorItem.getMessage());
			dto.setBillNo(errorItem.getBillNo());
			if (result.isSuccess()) {
				dto.setStatus(1);
			} else {
				dto.setStatus(0);
			}
			scAdapter.saveTaskDetail(dto);
		} catch (Exception e) {
			log.error("AbstractBatchHandleProcessor.saveTaskDetail.error=", e);
		}
	}



	public abstract ApiResponse<Void> handle(T entity, X dto, BizOperatorInfo userInfo) throws ExceptionWrapper;

	public abstract String getRedisKey(T entity);

	/**
	 * Copies same-named properties from the entity, then sets the message; a blank billNo falls
	 * back to code, so an entity with code "C1" and no billNo yields billNo "C1".
	 */
	public BasicBatchVo.BatchErrorItem buildErrorItem(T entity, String message) {
		BasicBatchVo.BatchErrorItem itemResult = new BasicBatchVo.BatchErrorItem();
		BeanUtils.copyProperties(entity, itemResult);
		itemResult.setMessage(message);
		if (StringUtils.isBlank(itemResult.getBillNo())) {
			itemResult.setBillNo(itemResult.getCode());
		}
		return itemResult;
	}

	/**
	 * Counts come from list sizes: 5 ids with 2 in errorIds give total 5, errorTotal 2 and
	 * successTotal 3. The response is always a success, and failures travel inside the vo.
	 */
	public static ApiResponse<Object> batchResult(List<Long> errorIds, List<BasicBatchVo.BatchErrorItem> errorItemList, BasicBatchDto dto) {
		BasicBatchVo vo = new BasicBatchVo(errorIds, errorItemList);
		vo.setTotal(dto.getIds().size());
		vo.setErrorTotal(errorIds.size());
		vo.setSuccessTotal(vo.getTotal() - vo.getErrorTotal());
		//如果是单据操作，且单据操作失败，提示当前单据的message，不走批量操作
		if (dto.getIds().size() == 1) {
			vo.setIsBatch(false);
			if (errorIds.size() == 1) {
				return ApiResponse.success(vo, errorItemList.get(0).getMessage());
			}
		}
		return ApiResponse.success(vo);
	}

	//sc异步任务列表中显示的任务名称
	public String getTaskName() {
		// Subclasses override this to show their own name; basicBatchHandleAsync writes it onto
		// the dto.
		return "FC异步任务";
	}
}
