/*
 * Manages currency master records and keeps the "currencyType" data dictionary in step with them.
 * Save and update require the currency code and the currency name to be unique, and return a
 * failed response instead of throwing when they are not. Save assigns a generated id and stores it
 * as text in internalCode, and that value later links the currency to its dictionary entry as the
 * valueCode. Update, delete, enable and deactivate first change the stored rows and then pass the
 * affected ids to updateBatchDict. updateBatchDict reads the current dictionary values once and
 * sends a single batch of inserts and updates.
 */
package com.valsalin.fc.service.business.basic;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.valsalin.fc.api.model.vo.basic.FcCurrencyVO;
import com.valsalin.fc.dao.repository.basic.FcCurrencyService;
import com.valsalin.fc.model.dto.basic.FcCurrencyDTO;
import com.valsalin.fc.model.entity.basic.FcCurrency;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.systemcenter.web.sc.api.IDictApi;
import com.valsalin.systemcenter.web.sc.model.dto.dict.BusinessDictValueDTO;
import com.valsalin.systemcenter.web.sc.model.dto.dict.DictValueDTO;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 币别 业务实现
 * </p>
 */
@Slf4j
@Service
public class FcCurrencyBiz {

    @Autowired
    private FcCurrencyService fcCurrencyService;
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Autowired
    private IDictApi iDictApi;

    /**
     * Passes the DTO to the repository as the query filter and maps each entity to a VO. No
     * validation or status filtering is done here.
     */
    public ApiResponse<List<FcCurrencyVO>>  select(FcCurrencyDTO dto) {
        List<FcCurrency> fcCurrencyList = fcCurrencyService.select(dto);
        List<FcCurrencyVO> resultList = BeanConvertUtil.convertList(fcCurrencyList, FcCurrencyVO.class);
        return ApiResponse.success(resultList);
    }

    /**
     * Runs in one transaction that rolls back on any exception. The duplicate checks return before
     * anything is written, so a rejected request changes nothing.
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Long> save(FcCurrencyDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("币别汇率保存入参:{}", JSON.toJSONString(dto));
        }
        //  币别代码 唯一
        FcCurrencyDTO codeDTO = new FcCurrencyDTO();
        codeDTO.setCurrencyCode(dto.getCurrencyCode());
        // The probe DTO carries only the code, so the count reflects existing rows with that code
        // as the repository filters them.
        Integer currencyCodeCount = fcCurrencyService.getCount(codeDTO);
        if (currencyCodeCount > 0) {
            return ApiResponse.failed("币别代码不允许重复");
        }

        //  币别名称 唯一
        FcCurrencyDTO nameDTO = new FcCurrencyDTO();
        nameDTO.setCurrencyName(dto.getCurrencyName());
        Integer currencyNameCount = fcCurrencyService.getCount(nameDTO);
        if (currencyNameCount > 0) {
            return ApiResponse.failed("币别名称不允许重复");
        }


        FcCurrency fcCurrency = new FcCurrency();
        // Copies every matching property from the DTO. The id and internalCode set below override
        // whatever the DTO carried.
        BeanUtil.copyProperties(dto, fcCurrency);


        Long id = idSequenceGenerator.generateId(FcCurrency.class);
        fcCurrency.setId(id);
        // internalCode is the id as text, so id 1001 gives "1001". updateBatchDict matches it
        // against the dictionary valueCode, which is why update never overwrites it.
        fcCurrency.setInternalCode(String.valueOf(id));

        // Fills the framework's system columns on the entity. It must come before save so those
        // values are written with the insert.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(fcCurrency);
        fcCurrencyService.save(fcCurrency);

        // The business log is keyed by the new id. Save does not sync the dictionary.
        InnerLog.addLog(fcCurrency.getId(), "币别保存", "fc_currency", null, "新增");
        return ApiResponse.success(fcCurrency.getId());
    }

    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Long> update(FcCurrencyDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("币别汇率-编辑 入参:{}", JSON.toJSONString(dto));
        }
        // Uniqueness is checked again only when the value actually changes, because counting an
        // unchanged code or name would find this row itself and reject every edit.
        FcCurrency fcCurrencyModel = fcCurrencyService.getById(dto.getId());
        if (!fcCurrencyModel.getCurrencyCode().equals(dto.getCurrencyCode())) {
            //	编辑后币别代码唯一
            FcCurrencyDTO codeDTO = new FcCurrencyDTO();
            codeDTO.setCurrencyCode(dto.getCurrencyCode());
            Integer currencyCodeCount = fcCurrencyService.getCount(codeDTO);
            if (currencyCodeCount > 0) {
                return ApiResponse.failed("币别代码不允许重复");
            }
        }
        if (!fcCurrencyModel.getCurrencyName().equals(dto.getCurrencyName())) {
            //	编辑后币别名称唯一
            FcCurrencyDTO nameDTO = new FcCurrencyDTO();
            nameDTO.setCurrencyName(dto.getCurrencyName());
            Integer currencyNameCount = fcCurrencyService.getCount(nameDTO);
            if (currencyNameCount > 0) {
                return ApiResponse.failed("币别名称不允许重复");
            }
        }

        // ignoreError skips properties that fail to copy. internalCode is excluded so the
        // dictionary link stays fixed even if the DTO carries another value.
        BeanUtil.copyProperties(dto, fcCurrencyModel, CopyOptions.create().ignoreError().setIgnoreProperties("internalCode"));
        fcCurrencyService.updateById(fcCurrencyModel);

        InnerLog.addLog(fcCurrencyModel.getId(), "币别修改", "fc_currency", null, "编辑");
        // The single id is wrapped in a list because the dictionary sync takes batches of ids.
        List<Long> idList= Lists.newArrayList();
        idList.add(fcCurrencyModel.getId());
        //同步数据字典
        updateBatchDict(idList);
        return ApiResponse.success(fcCurrencyModel.getId());
    }

    /**
     * 币别-批量同步数据字典
     */
    public void updateBatchDict(List<Long> idList) {
        //查询出 数据字典中币别类型 最新值
        DictValueDTO dictValueDTO = new DictValueDTO();
        //币别类型
        dictValueDTO.setDictCode("currencyType");
        // Fetches all current currencyType values once for the whole batch. If the content is null
        // it becomes an empty list, and every currency is then treated as new.
        ApiResponse<List<DictValueDTO>> listApiResponse = iDictApi.selectDictValue(dictValueDTO);
        List<DictValueDTO> businessDictValueVOList = listApiResponse.getContent() == null ? Lists.newArrayList() : listApiResponse.getContent();
        BusinessDictValueDTO businessDictValueDTO = new BusinessDictValueDTO();
        //币别类型
        businessDictValueDTO.setDictCode("currencyType");

        //根据ID 查询 币别
        List<FcCurrency> fcCurrencyList = fcCurrencyService.listByIds(idList);
        //过滤掉 未启用的
        fcCurrencyList = fcCurrencyList.stream().filter(one -> !one.getStatus().equals(1)).collect(Collectors.toList());
        // Nothing is sent when the filtered list is empty or the dictionary lookup failed.
        if (CollectionUtils.isNotEmpty(fcCurrencyList) && listApiResponse.isSuccess()) {
            // Each currency left after filtering yields exactly one DTO. It is an update when a
            // dictionary value whose valueCode equals its internalCode exists, and an insert
            // otherwise.
            List<BusinessDictValueDTO> businessDictValueDTOList = Lists.newArrayList();
            //循环处理 ，根据 币别类型 和 数据字典的值 判断 是调用 新增接口，还是编辑接口
            fcCurrencyList.forEach(item -> {
                //过滤 数据字典中 code =item 币别类型 值
                List<DictValueDTO> newBusinessDictValueVOList = businessDictValueVOList.stream().filter(one -> item.getInternalCode().equals(one.getValueCode())).collect(Collectors.toList());
                //不在 说明 是新增的币别 否则 就是编辑的数据字典中币别
                if (CollectionUtils.isNotEmpty(newBusinessDictValueVOList)) {
                    // The update path uses the id of the first matching dictionary value. It
                    // refreshes the name and the symbol (in extend1) and mirrors the currency's
                    // isDelete flag.
                    BusinessDictValueDTO businessDictValueModel = new BusinessDictValueDTO();
                    DictValueDTO businessDictValueVO = newBusinessDictValueVOList.get(0);
                    businessDictValueModel.setId(businessDictValueVO.getId());
                    businessDictValueModel.setValueCode(item.getInternalCode());
                    businessDictValueModel.setValueName(item.getCurrencyName());
                    businessDictValueModel.setIsDelete(item.getIsDelete());
                    businessDictValueModel.setExtend1(item.getCurrencySymbol());
                    // Status 2 maps to isDisable 0 and status 3 to isDisable 1, and any other
                    // status leaves isDisable unset. For example, internalCode "1001" at status 3
                    // with dictionary value id 55 of code "1001" becomes an update of id 55 with
                    // isDisable 1.
                    if (item.getStatus().equals(2)) {
                        businessDictValueModel.setIsDisable(0);
                    } else if (item.getStatus().equals(3)) {
                        businessDictValueModel.setIsDisable(1);
                    }
                    businessDictValueDTOList.add(businessDictValueModel);
                } else {
                    // The insert path has no id, so dictCode is set here to place the new value
                    // under currencyType. isDelete is not set on this path.
                    BusinessDictValueDTO businessDictValueModel = new BusinessDictValueDTO();
                    businessDictValueModel.setDictCode("currencyType");
                    businessDictValueModel.setValueCode(item.getInternalCode());
                    businessDictValueModel.setValueName(item.getCurrencyName());
                    if (item.getStatus().equals(2)) {
                        businessDictValueModel.setIsDisable(0);
                    } else if (item.getStatus().equals(3)) {
                        businessDictValueModel.setIsDisable(1);
                    }
                    businessDictValueModel.setExtend1(item.getCurrencySymbol());
                    businessDictValueDTOList.add(businessDictValueModel);
                }
            });
            //调用数据字典的批量保存接口
            ApiRequest<List<BusinessDictValueDTO>> apiRequest = new ApiRequest();
            apiRequest.setJsonData(businessDictValueDTOList);
            if (log.isDebugEnabled()) {
                log.debug("币别汇率批量-同步数据字典入参:{}", JSON.toJSONString(apiRequest));
            }
            // The returned response is ignored, so a sync that reports failure without throwing
            // leaves the currency change in place.
            iDictApi.batchSaveDictValue(apiRequest);
        }
    }

    /**
     * Only rows at status 1 are deleted and the rest are reported. With ids A at status 1 and B at
     * status 2, A is deleted and the response is a failure naming B, so a failed result can still
     * mean a partial deletion.
     */
    public ApiResponse<Void> delete(FcCurrencyDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("币别汇率-删除 入参:{}", JSON.toJSONString(dto));
        }
        if (CollectionUtils.isEmpty(dto.getIds())) {
            return ApiResponse.failed("参数异常");
        }

        //  未启用 状态可删除
        List<FcCurrency> fcCurrencyList = fcCurrencyService.listByIds(dto.getIds());
        // Ids that have no stored row appear in neither list and are skipped without any message.
        List<Long> noEnableStatusIdList = fcCurrencyList.stream().filter(item -> item.getStatus().equals(1)).map(BaseDo::getId).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(noEnableStatusIdList)) {
            fcCurrencyService.deleteByIds(noEnableStatusIdList);
            //同步数据字典
            updateBatchDict(noEnableStatusIdList);
        }

        //判断其他状态
        List<FcCurrency> otherStatusFcCurrencyList = fcCurrencyList.stream().filter(item -> !item.getStatus().equals(1)).collect(Collectors.toList());

        if (CollectionUtils.isNotEmpty(otherStatusFcCurrencyList)) {
            // The names of the rows that were not deleted are joined with commas into one failure
            // message.
            String currencyNameString = otherStatusFcCurrencyList.stream().map(FcCurrency::getCurrencyName).collect(Collectors.joining(","));
            return ApiResponse.failed(currencyNameString + " 不是 未启用 状态,不可删除");
        }
        return ApiResponse.success();
    }

    /**
     * Sets status 2 on every given id without checking the current status, so already enabled or
     * deactivated currencies are enabled as well, and then syncs them to the dictionary.
     */
    public ApiResponse<Void> batchEnable(FcCurrencyDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("币别汇率-启用 入参:{}", JSON.toJSONString(dto));
        }
        if (CollectionUtils.isEmpty(dto.getIds())) {
            return ApiResponse.failed("参数异常");
        }

        fcCurrencyService.updateStatus(dto.getIds(), 2);
        //同步数据字典
        updateBatchDict(dto.getIds());
        return ApiResponse.success();
    }

    /**
     * Only rows at status 2 move to status 3. The others are named in a failure response even
     * though the enabled rows in the same call were already updated and synced.
     */
    public ApiResponse<Void> batchDeactivate(FcCurrencyDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("币别汇率-停用 入参:{}", JSON.toJSONString(dto));
        }
        if (CollectionUtils.isEmpty(dto.getIds())) {
            return ApiResponse.failed("参数异常");
        }

        List<FcCurrency> fcCurrencyList = fcCurrencyService.listByIds(dto.getIds());
        List<Long> enableStatusIdList = fcCurrencyList.stream().filter(item -> item.getStatus().equals(2)).map(BaseDo::getId).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(enableStatusIdList)) {
            //  启用 状态可 停用
            fcCurrencyService.updateStatus(enableStatusIdList,
                    3);
            //同步数据字典
            updateBatchDict(enableStatusIdList);
        }
        //判断其他状态
        List<FcCurrency> noEnableStatusIdList = fcCurrencyList.stream().filter(item -> !item.getStatus().equals(2)).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(noEnableStatusIdList)) {
            String currencyName = noEnableStatusIdList.stream().map(FcCurrency::getCurrencyName).collect(Collectors.joining(","));
            return ApiResponse.failed(currencyName + " 不是启用状态");
        }
        return ApiResponse.success();
    }

    /**
     * Delegates straight to the repository lookup by currency code, with no validation and no
     * response wrapping.
     */
    public FcCurrency queryCurrencyByCode(String code) {
        return fcCurrencyService.getByCurrencyCode(code);
    }
}
