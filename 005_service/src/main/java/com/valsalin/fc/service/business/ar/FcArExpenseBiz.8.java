package com.valsalin.fc.service.business.ar;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import com.google.common.base.Throwables;
import com.valsalin.fc.api.model.vo.FcBasicsBatchVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.api.model.vo.ar.LastFcArExpenseVO;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.model.dto.ar.ArExpenseQueryDTO;
import com.valsalin.fc.model.dto.ar.ExpenseResetCustomerDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.business.internal.FcArExpenseInternalBiz;
import com.valsalin.fc.service.util.DateUtil;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.api.model.ApiResponse;

import jakarta.annotation.Resource;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcArExpenseBiz {

	private static final Logger log = LoggerFactory.getLogger(FcArExpenseBiz.class);

	@Autowired
	private FcArExpenseServiceImpl fcArExpenseService;

	@Autowired
	private MdmAdapter mdmAdapter;

	@Resource
	FcArExpenseInternalBiz fcArExpenseInternalBiz;



	/**
	 * 查询上次费用明细列表
	 * @PARAM [list]
	 **/
	public List<LastFcArExpenseVO> selectLastExpenseList(List<ArExpenseQueryDTO> list) {
		List<LastFcArExpenseVO> expenseVOList = new ArrayList<>();
		if(CollUtil.isNotEmpty(list)){
			//获取配置
			String value=mdmAdapter.selectMdmSystemConfig("MONTH_LAST_EXPENSE");
			//按照结算对象分组
			Map<Long, List<ArExpenseQueryDTO>> brandMap = list.stream().filter(item -> item.getSettlementId() != null && item.getPsBrandId()!=null && CollUtil.isEmpty(item.getPsSkuIdList())).collect(Collectors.groupingBy(s -> s.getSettlementId()));
			List<FcArExpenseVO> fcArExpenseVOList = new ArrayList<>();
			// Query results from every settlement group are pooled into one list. Because of this,
			// the later matching filters on settlement id as well as brand or SKU.
			for(List<ArExpenseQueryDTO> expenseQueryDTOList:brandMap.values()){
				// 品牌集合
				List<Long> brandIds = expenseQueryDTOList.stream().filter(item -> CollUtil.isEmpty(item.getPsSkuIdList())).map(ArExpenseQueryDTO::getPsBrandId).collect(Collectors.toList());
				//结算对象
				Long settlementId=expenseQueryDTOList.get(0).getSettlementId();
				//提报时间，提报时间为空则取当前时间
				String submitTime=expenseQueryDTOList.get(0).getSubmitTime();
				// An empty submit time falls back to the current date.
				if (StringUtil.isEmpty(submitTime)) {
					submitTime = DateUtil.getCurDate();
				}
				if(CollUtil.isNotEmpty(brandIds)) {
					//按品牌查询费用
					List<FcArExpenseVO> expenseVOS = fcArExpenseService.selectLastExpenseList(settlementId,
							null, value, brandIds, submitTime);
					if (CollUtil.isNotEmpty(expenseVOS)) {
						fcArExpenseVOList.addAll(expenseVOS);
					}
				}
				List<ArExpenseQueryDTO> skuIdExpenseQueryDTOS = expenseQueryDTOList.stream().filter(item -> CollUtil.isNotEmpty(item.getPsSkuIdList())).collect(Collectors.toList());
				if(CollUtil.isNotEmpty(skuIdExpenseQueryDTOS)){
					List<Long> skuIds=new ArrayList<>();
					skuIdExpenseQueryDTOS.stream().forEach(a->skuIds.addAll(a.getPsSkuIdList()));
					//按sku查询费用
					List<FcArExpenseVO> expenseVOS = fcArExpenseService.selectLastExpenseList(settlementId,
							skuIds, value, null, submitTime);
					if (CollUtil.isNotEmpty(expenseVOS)) {
						fcArExpenseVOList.addAll(expenseVOS);
					}
				}
			}
			// One result is produced for every input entry, including entries excluded from
			// grouping, and results keep the input order.
			for(ArExpenseQueryDTO queryDTO:list){
				LastFcArExpenseVO lastFcArExpenseVO=new LastFcArExpenseVO();
				BeanUtil.copyProperties(queryDTO,lastFcArExpenseVO);
				// isGlShow is "0" when matching expenses were found and "1" otherwise, including
				// when no query returned anything.
				if(CollUtil.isNotEmpty(fcArExpenseVOList)) {
					if (CollUtil.isNotEmpty(queryDTO.getPsSkuIdList())) {
						List<FcArExpenseVO> expenseVOS=new ArrayList<>();
						for(Long skuId:queryDTO.getPsSkuIdList()) {
							// For SKU entries, matches from each listed SKU are concatenated. A
							// SKU listed twice adds its expenses twice.
							List<FcArExpenseVO> arExpenseVOS = fcArExpenseVOList.stream().filter(arExpense -> StringUtils.equalsIgnoreCase(arExpense.getSettlementId().toString(),queryDTO.getSettlementId().toString())
									&& StringUtils.equalsIgnoreCase(arExpense.getPsSkuId().toString(),skuId.toString())
							).collect(Collectors.toList());
							if(CollUtil.isNotEmpty(arExpenseVOS)){
								expenseVOS.addAll(arExpenseVOS);
							}
						}
						if (CollUtil.isNotEmpty(expenseVOS)) {
							lastFcArExpenseVO.setIsGlShow("0");
							lastFcArExpenseVO.setExpenseVOList(expenseVOS);
						} else {
							lastFcArExpenseVO.setIsGlShow("1");
						}
					} else {
						// Brand entries are matched on settlement id plus brand id, compared as
						// case-insensitive strings.
						List<FcArExpenseVO> expenseVOS = fcArExpenseVOList.stream().filter(arExpense -> StringUtils.equalsIgnoreCase(arExpense.getSettlementId().toString(),queryDTO.getSettlementId().toString())
								&& StringUtils.equalsIgnoreCase(arExpense.getPsBrandId().toString(),queryDTO.getPsBrandId().toString())
						).collect(Collectors.toList());
						if (CollUtil.isNotEmpty(expenseVOS)) {
							lastFcArExpenseVO.setIsGlShow("0");
							lastFcArExpenseVO.setExpenseVOList(expenseVOS);
						} else {
							lastFcArExpenseVO.setIsGlShow("1");
						}
					}
				}else{
					lastFcArExpenseVO.setIsGlShow("1");
				}
				expenseVOList.add(lastFcArExpenseVO);
			}
		}
		return expenseVOList;
	}

	/**
	 * 查询上次费用明细列表（PC端）
	 * @PARAM [list]
	 **/
	public List<LastFcArExpenseVO> selectLastExpenseListForPc(List<ArExpenseQueryDTO> list) {
		List<LastFcArExpenseVO> expenseVOList = new ArrayList<>();
		if(CollUtil.isNotEmpty(list)){
			//获取配置
			String value=mdmAdapter.selectMdmSystemConfig("MONTH_LAST_EXPENSE");
			//按照结算对象分组
			Map<Long, List<ArExpenseQueryDTO>> brandMap = list.stream().filter(item -> item.getSettlementId() != null && item.getPsBrandId()!=null && CollUtil.isEmpty(item.getPsSkuIdList())).collect(Collectors.groupingBy(s -> s.getSettlementId()));
			List<FcArExpenseVO> fcArExpenseVOList = new ArrayList<>();
			for(List<ArExpenseQueryDTO> expenseQueryDTOList:brandMap.values()){
				// 品牌集合
				List<Long> brandIds = expenseQueryDTOList.stream().filter(item -> CollUtil.isEmpty(item.getPsSkuIdList())).map(ArExpenseQueryDTO::getPsBrandId).collect(Collectors.toList());
				//结算对象
				Long settlementId=expenseQueryDTOList.get(0).getSettlementId();
				//提报时间，提报时间为空则取当前时间
				String submitTime=expenseQueryDTOList.get(0).getSubmitTime();
				if (StringUtil.isEmpty(submitTime)) {
					submitTime = DateUtil.getCurDate();
				}
				if(CollUtil.isNotEmpty(brandIds)) {
					//按品牌查询费用
					List<FcArExpenseVO> expenseVOS = fcArExpenseService.selectLastExpenseListForPc(settlementId,
							null, value, brandIds, submitTime);
					if (CollUtil.isNotEmpty(expenseVOS)) {
						fcArExpenseVOList.addAll(expenseVOS);
					}
				}
				List<ArExpenseQueryDTO> skuIdExpenseQueryDTOS = expenseQueryDTOList.stream().filter(item -> CollUtil.isNotEmpty(item.getPsSkuIdList())).collect(Collectors.toList());
				if(CollUtil.isNotEmpty(skuIdExpenseQueryDTOS)){
					List<Long> skuIds=new ArrayList<>();
					skuIdExpenseQueryDTOS.stream().forEach(a->skuIds.addAll(a.getPsSkuIdList()));
					//按sku查询费用
					List<FcArExpenseVO> expenseVOS = fcArExpenseService.selectLastExpenseListForPc(settlementId,
							skuIds, value, null, submitTime);
					if (CollUtil.isNotEmpty(expenseVOS)) {
						fcArExpenseVOList.addAll(expenseVOS);
					}
				}
			}
			for(ArExpenseQueryDTO queryDTO:list){
				LastFcArExpenseVO lastFcArExpenseVO=new LastFcArExpenseVO();
				BeanUtil.copyProperties(queryDTO,lastFcArExpenseVO);
				if(CollUtil.isNotEmpty(fcArExpenseVOList)) {
					if (CollUtil.isNotEmpty(queryDTO.getPsSkuIdList())) {
						List<FcArExpenseVO> expenseVOS=new ArrayList<>();
						for(Long skuId:queryDTO.getPsSkuIdList()) {
							List<FcArExpenseVO> arExpenseVOS = fcArExpenseVOList.stream().filter(arExpense -> StringUtils.equalsIgnoreCase(arExpense.getSettlementId().toString(),queryDTO.getSettlementId().toString())
									&& StringUtils.equalsIgnoreCase(arExpense.getPsSkuId().toString(),skuId.toString())
							).collect(Collectors.toList());
							if(CollUtil.isNotEmpty(arExpenseVOS)){
								expenseVOS.addAll(arExpenseVOS);
							}
						}
						if (CollUtil.isNotEmpty(expenseVOS)) {
							lastFcArExpenseVO.setIsGlShow("0");
							lastFcArExpenseVO.setExpenseVOList(expenseVOS);
						} else {
							lastFcArExpenseVO.setIsGlShow("1");
						}
					} else {
						List<FcArExpenseVO> expenseVOS = fcArExpenseVOList.stream().filter(arExpense -> StringUtils.equalsIgnoreCase(arExpense.getSettlementId().toString(),queryDTO.getSettlementId().toString())
								&& StringUtils.equalsIgnoreCase(arExpense.getPsBrandId().toString(),queryDTO.getPsBrandId().toString())
						).collect(Collectors.toList());
						if (CollUtil.isNotEmpty(expenseVOS)) {
							lastFcArExpenseVO.setIsGlShow("0");
							lastFcArExpenseVO.setExpenseVOList(expenseVOS);
						} else {
							lastFcArExpenseVO.setIsGlShow("1");
						}
					}
				}else{
					lastFcArExpenseVO.setIsGlShow("1");
				}
				expenseVOList.add(lastFcArExpenseVO);
			}
		}
		return expenseVOList;
	}

	/**
	 * 查询上次品牌费用
	 * @PARAM [dto]
	 **/
	public List<FcArExpenseVO> selectLastBrandExpenseList(ArExpenseQueryDTO dto) {
		// Fails with IllegalArgumentException when no settlement object is given. The lookup
		// window comes from the MONTH_LAST_EXPENSE config.
		Assert.isTrue(ObjectUtil.isNotNull(dto.getSettlementId()),"结算对象不能为空");
		//获取配置
		String value=mdmAdapter.selectMdmSystemConfig("MONTH_LAST_EXPENSE");
		return fcArExpenseService.selectLastBrandExpenseList(dto.getSettlementId(),value);
	}

	/**
	 * 查询sku费用
	 * @PARAM [dto]
	 **/
	public List<FcArExpenseVO> selectSkuExpenseList(ArExpenseQueryDTO dto) {
		Assert.isTrue(ObjectUtil.isNotNull(dto.getSettlementId()), "结算对象不能为空");
		// Only a null SKU list is rejected; an empty list passes this check.
		Assert.isTrue(ObjectUtil.isNotNull(dto.getPsSkuIdList()), "sku不能为空");
		//获取配置
		String value=mdmAdapter.selectMdmSystemConfig("MONTH_SELECT_SKU_EXPENSE");
		// The config value travels to the repository query inside the DTO.
		dto.setValue(value);
		return fcArExpenseService.selectSkuExpenseList(dto);
	}
	/**
	 * 查询sku销量
	 * @PARAM [dto]
	 **/
    public List<FcArExpenseVO> selectSkuSalesVolumeList(ArExpenseQueryDTO dto) {
		Assert.isTrue(ObjectUtil.isNotNull(dto.getPsStoreId()), "店铺不能为空");
		Assert.isTrue(ObjectUtil.isNotNull(dto.getPsSkuIdList()), "sku不能为空");
		Assert.isTrue(ObjectUtil.isNotNull(dto.getType()), "来源类型不能为空");
		// Type 1 reads the wholesale sales-volume config; any other type reads the agency config.
		if(1==dto.getType()){
			//分销
			dto.setValue(mdmAdapter.selectMdmSystemConfig("count_wholesale_sku_sales_volume"));
		}else{
			//代销
			dto.setValue(mdmAdapter.selectMdmSystemConfig("count_agency_sku_sales_volume"));
		}
		return fcArExpenseService.selectSkuSalesVolumeList(dto);
    }
	/**
	 * 生成内部结算单
	 * @PARAM [dto]
	 **/
	public ApiResponse<Object> createInternal(ExpenseResetCustomerDTO dto) {
		List<Long> errorIds = Lists.newArrayList();
		List<FcBasicsBatchVO.ErrorMessage> errorMessageList = Lists.newArrayList();
		covertQueryDTOForResetCustomerData(dto);
		//查询总数量
		int count =fcArExpenseService.selectForInternalCount(dto);
		// The total is checked before loading the rows, so more than 1000 matching rows rejects
		// the whole request and nothing is processed.
		if (count > 1000) {
			throw new IllegalArgumentException("数据过多请重新选择！");
		}
		List<FcArExpense> fcArExpenseList = fcArExpenseService.selectForInternal(dto);
		for (FcArExpense item : fcArExpenseList) {
			try {
				String newInternalRemark = "";
				// isInternal 0 means no internal settlement is needed. Null or -1 is treated as an
				// abnormal state. Any other value must have distinct, non-null sale and supply
				// companies before saving.
				if (item.getIsInternal() != null && item.getIsInternal().equals(0)) {
					newInternalRemark += "不需要内部结算，不允许操作！";
				}else if(item.getIsInternal()!=null && !item.getIsInternal().equals(-1)){
					if(item.getSaleCompanyId()==null){
						newInternalRemark += "销售公司不能为空！";
					}else if(item.getSupplyCompanyId()==null){
						newInternalRemark += "供货公司不能为空！";
					}else if(item.getSupplyCompanyId().equals(item.getSaleCompanyId())){
						newInternalRemark += "供货公司和销售公司相同无法生成内部结算！";
					}
				}else{
					newInternalRemark = "是否生成内部结算状态异常，无法同步到内部应收";
				}
				// Rows that fail validation are reported and skipped without calling
				// saveByArExpense, and their internal status is not updated.
				if(StringUtils.isNotEmpty(newInternalRemark)){
					errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(item.getId(), item.getBillNo(), "单据[" + item.getBillNo() + "]" +newInternalRemark+"!"));
					errorIds.add(item.getId());
					continue;
				}
				// The status is set to 3 when the internal bill saves and to 4 with the response
				// description when it does not.
				ApiResponse<FcArExpenseInternal> response = fcArExpenseInternalBiz.saveByArExpense(item);
				if(response.isSuccess()){
					updateInternalStatus(item,null,3);
				}else{
					updateInternalStatus(item,response.getDesc(),4);
					errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(item.getId(), item.getBillNo(), "单据[" + item.getBillNo() + "]" +response.getDesc()+"!"));
					errorIds.add(item.getId());
				}
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("内部结算生成失败{}", Throwables.getStackTraceAsString(e));
				}
				errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(item.getId(), item.getBillNo(), "单据[" + item.getBillNo() + "]" + e.getMessage()+"!"));
				errorIds.add(item.getId());
			}
		}
		FcBasicsBatchVO vo = new FcBasicsBatchVO(errorIds, errorMessageList);
		vo.setErrorTotal(errorIds.size());
		// The success count is derived from the counted total rather than from rows processed.
		// With count 10 and 3 errors, successTotal is 7.
		vo.setSuccessTotal(count-vo.getErrorTotal());
		vo.setTotal(count);
		// Exactly one error returns a failed response carrying that row's message. Two or more
		// errors return success with the batch VO listing every error.
		if (errorIds.size() > 0) {
			if(errorIds.size()>1){
				return ApiResponse.success(vo);
			}else{
				return ApiResponse.failed(null, errorMessageList.get(0).getMessage());
			}
		} else {
			return ApiResponse.success("操作成功！");
		}
	}


	/**
	 * Writes only the id, the status and (when a remark is given) the remark, so other columns of
	 * the row are left as they are.
	 */
	public void updateInternalStatus(FcArExpense item, String remark, Integer internalStatus) {
		FcArExpense update = new FcArExpense();
		update.setId(item.getId());
		if (StringUtils.isNotEmpty(remark)) {
			String internalRemark = item.getInternalRemark() == null ? "" : item.getInternalRemark();
			// A message already present in the remark is not appended again, so repeated failures
			// with the same description do not grow the text.
			if (!internalRemark.contains(remark)) {
				internalRemark += " "+remark;
			}
			// The accumulated remark is cut to its first 200 characters. For example, a
			// 195-character remark plus " " plus a 10-character message becomes 206 characters and
			// is truncated to 200.
			internalRemark = internalRemark.length() > 200 ? internalRemark.substring(0, 200) : internalRemark;
			update.setInternalRemark(internalRemark);
		}
		update.setInternalStatus(internalStatus);
		fcArExpenseService.updateById(update);
	}
}
