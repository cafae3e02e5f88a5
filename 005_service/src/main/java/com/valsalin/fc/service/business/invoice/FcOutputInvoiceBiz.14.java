package com.valsalin.fc.service.business.invoice;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import com.valsalin.fc.api.model.vo.invoice.FcBasicsBatchVO;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.account.oa.IdsDTO;
import com.valsalin.fc.model.dto.ar.FcOutputInvoiceQueryDTO;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.tic.model.dto.nn.ReInvoiceDTO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcOutputInvoiceBiz {

    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private TicAdapter ticAdapter;



    /**
     * Turns the product, bill and salesman columns of a generic search into typed lists on a
     * dedicated query DTO. It returns null when none of these columns is present, so callers must
     * handle a null DTO.
     */
    private FcOutputInvoiceQueryDTO covertSearchCondition(List<SearchCondition> searchConditionList){
        FcOutputInvoiceQueryDTO fcOrderInfoInvoiceQueryDTO = null;
        // Only one condition per column is taken. If a column is repeated, the extra entries stay
        // in the list untouched.
        SearchCondition  psSkuWmsThirdPlatformCode = getSearchCondition(searchConditionList, "ps_sku_wms_third_platform_code");
        if(psSkuWmsThirdPlatformCode != null){
            fcOrderInfoInvoiceQueryDTO = new FcOutputInvoiceQueryDTO();
            String searchValue = psSkuWmsThirdPlatformCode.getSearchValue();
            // Values are comma separated. For example, "A01,B02" becomes ["A01","B02"]. Nothing is
            // trimmed, so "A01, B02" keeps a leading space on the second item.
            String[] split = searchValue.split(",");
            // LIKE search sets the union flag to 0 and every other search type sets it to 1. The
            // same rule is used for each text column below.
            if(SearchType.LIKE.equals(psSkuWmsThirdPlatformCode.getSearchType())){
                fcOrderInfoInvoiceQueryDTO.setWmsThirdPlatformCodeUnion(0);
            }else{
                fcOrderInfoInvoiceQueryDTO.setWmsThirdPlatformCodeUnion(1);
            }
            fcOrderInfoInvoiceQueryDTO.setWmsThirdPlatformCodeList(Arrays.asList(split));
            searchConditionList.remove(psSkuWmsThirdPlatformCode);
        }

        SearchCondition  psBarCode = getSearchCondition(searchConditionList, "ps_bar_code");
        if(psBarCode != null){
            if(fcOrderInfoInvoiceQueryDTO == null){
                fcOrderInfoInvoiceQueryDTO = new FcOutputInvoiceQueryDTO();
            }
            String searchValue = psBarCode.getSearchValue();
            String[] split = searchValue.split(",");
            if(SearchType.LIKE.equals(psBarCode.getSearchType())){
                fcOrderInfoInvoiceQueryDTO.setBarCodeUnion(0);
            }else{
                fcOrderInfoInvoiceQueryDTO.setBarCodeUnion(1);
            }
            fcOrderInfoInvoiceQueryDTO.setBarCodeList(Arrays.asList(split));
            searchConditionList.remove(psBarCode);
        }

        SearchCondition  psBrandId = getSearchCondition(searchConditionList, "ps_brand_id");
        if(psBrandId != null){
            if(fcOrderInfoInvoiceQueryDTO == null){
                fcOrderInfoInvoiceQueryDTO = new FcOutputInvoiceQueryDTO();
            }
            String searchValue = psBrandId.getSearchValue();
            List<Long> psBrandIdList = new ArrayList<>();
            // Every part must parse as a Long. A value like "12,x" throws NumberFormatException
            // and the whole search fails.
            for (String s : searchValue.split(",")) {
                psBrandIdList.add(Long.valueOf(s));
            }
            fcOrderInfoInvoiceQueryDTO.setBrandIds(psBrandIdList);
            searchConditionList.remove(psBrandId);
        }

        SearchCondition  spuClassify = getSearchCondition(searchConditionList, "ps_spu_classify");
        if(spuClassify != null){
            if(fcOrderInfoInvoiceQueryDTO == null){
                fcOrderInfoInvoiceQueryDTO = new FcOutputInvoiceQueryDTO();
            }
            String searchValue = spuClassify.getSearchValue();
            // Classify and actual single type set no union flag, so their search type is ignored.
            fcOrderInfoInvoiceQueryDTO.setClassifyList(Arrays.asList(searchValue.split(",")));
            searchConditionList.remove(spuClassify);
        }

        SearchCondition  actualSingleType = getSearchCondition(searchConditionList, "actual_single_type");
        if(actualSingleType != null){
            if(fcOrderInfoInvoiceQueryDTO == null){
                fcOrderInfoInvoiceQueryDTO = new FcOutputInvoiceQueryDTO();
            }
            String searchValue = actualSingleType.getSearchValue();
            fcOrderInfoInvoiceQueryDTO.setActualSingleTypeList(Arrays.asList(searchValue.split(",")));
            searchConditionList.remove(actualSingleType);
        }

        SearchCondition  psSkuName = getSearchCondition(searchConditionList, "ps_sku_name");
        if(psSkuName != null){
            if(fcOrderInfoInvoiceQueryDTO == null){
                fcOrderInfoInvoiceQueryDTO = new FcOutputInvoiceQueryDTO();
            }
            String searchValue = psSkuName.getSearchValue();
            String[] split = searchValue.split(",");
            if(SearchType.LIKE.equals(psSkuName.getSearchType())){
                fcOrderInfoInvoiceQueryDTO.setSkuNameUnion(0);
            }else{
                fcOrderInfoInvoiceQueryDTO.setSkuNameUnion(1);
            }
            fcOrderInfoInvoiceQueryDTO.setSkuNameList(Arrays.asList(split));
            searchConditionList.remove(psSkuName);
        }

        SearchCondition  psSkuCode = getSearchCondition(searchConditionList, "ps_sku_code");
        if(psSkuCode != null){
            if(fcOrderInfoInvoiceQueryDTO == null){
                fcOrderInfoInvoiceQueryDTO = new FcOutputInvoiceQueryDTO();
            }
            String searchValue = psSkuCode.getSearchValue();
            String[] split = searchValue.split(",");
            if(SearchType.LIKE.equals(psSkuCode.getSearchType())){
                fcOrderInfoInvoiceQueryDTO.setSkuCodeUnion(0);
            }else{
                fcOrderInfoInvoiceQueryDTO.setSkuCodeUnion(1);
            }
            fcOrderInfoInvoiceQueryDTO.setSkuCodeList(Arrays.asList(split));
            searchConditionList.remove(psSkuCode);
        }

        SearchCondition  psSpuName = getSearchCondition(searchConditionList, "ps_spu_name");
        if(psSpuName != null){
            if(fcOrderInfoInvoiceQueryDTO == null){
                fcOrderInfoInvoiceQueryDTO = new FcOutputInvoiceQueryDTO();
            }
            String searchValue = psSpuName.getSearchValue();
            String[] split = searchValue.split(",");
            if(SearchType.LIKE.equals(psSpuName.getSearchType())){
                fcOrderInfoInvoiceQueryDTO.setSpuNameUnion(0);
            }else{
                fcOrderInfoInvoiceQueryDTO.setSpuNameUnion(1);
            }
            fcOrderInfoInvoiceQueryDTO.setSpuNameList(Arrays.asList(split));
            searchConditionList.remove(psSpuName);
        }

        SearchCondition  psSpuCode = getSearchCondition(searchConditionList, "ps_spu_code");
        if(psSpuCode != null){
            if(fcOrderInfoInvoiceQueryDTO == null){
                fcOrderInfoInvoiceQueryDTO = new FcOutputInvoiceQueryDTO();
            }
            String searchValue = psSpuCode.getSearchValue();
            String[] split = searchValue.split(",");
            if(SearchType.LIKE.equals(psSpuCode.getSearchType())){
                fcOrderInfoInvoiceQueryDTO.setSpuCodeUnion(0);
            }else{
                fcOrderInfoInvoiceQueryDTO.setSpuCodeUnion(1);
            }
            fcOrderInfoInvoiceQueryDTO.setSpuCodeList(Arrays.asList(split));
            searchConditionList.remove(psSpuCode);
        }

        SearchCondition  sourceBillNo = getSearchCondition(searchConditionList, "source_bill_no");
        if(sourceBillNo != null){
            if(fcOrderInfoInvoiceQueryDTO == null){
                fcOrderInfoInvoiceQueryDTO = new FcOutputInvoiceQueryDTO();
            }
            String searchValue = sourceBillNo.getSearchValue();
            String[] split = searchValue.split(",");
            if(SearchType.LIKE.equals(sourceBillNo.getSearchType())){
                fcOrderInfoInvoiceQueryDTO.setSourceBillNoUnion(0);
            }else{
                fcOrderInfoInvoiceQueryDTO.setSourceBillNoUnion(1);
            }
            fcOrderInfoInvoiceQueryDTO.setSourceBillNoList(Arrays.asList(split));
            searchConditionList.remove(sourceBillNo);
        }

        SearchCondition  salesBillCode = getSearchCondition(searchConditionList, "sales_bill_code");
        if(salesBillCode != null){
            if(fcOrderInfoInvoiceQueryDTO == null){
                fcOrderInfoInvoiceQueryDTO = new FcOutputInvoiceQueryDTO();
            }
            String searchValue = salesBillCode.getSearchValue();
            String[] split = searchValue.split(",");
            if(SearchType.LIKE.equals(salesBillCode.getSearchType())){
                fcOrderInfoInvoiceQueryDTO.setSalesBillCodeUnion(0);
            }else{
                fcOrderInfoInvoiceQueryDTO.setSalesBillCodeUnion(1);
            }
            fcOrderInfoInvoiceQueryDTO.setSalesBillCodeList(Arrays.asList(split));
            searchConditionList.remove(salesBillCode);
        }

        SearchCondition  actualSingle = getSearchCondition(searchConditionList, "actual_single");
        if(actualSingle != null){
            if(fcOrderInfoInvoiceQueryDTO == null){
                fcOrderInfoInvoiceQueryDTO = new FcOutputInvoiceQueryDTO();
            }
            String searchValue = actualSingle.getSearchValue();
            String[] split = searchValue.split(",");
            if(SearchType.LIKE.equals(actualSingle.getSearchType())){
                fcOrderInfoInvoiceQueryDTO.setActualSingleCodeUnion(0);
            }else{
                fcOrderInfoInvoiceQueryDTO.setActualSingleCodeUnion(1);
            }
            fcOrderInfoInvoiceQueryDTO.setActualSingleList(Arrays.asList(split));
            searchConditionList.remove(actualSingle);
        }

        SearchCondition  orgSalesmanName = getSearchCondition(searchConditionList, "org_salesman_name");
        if(orgSalesmanName != null){
            if(fcOrderInfoInvoiceQueryDTO == null){
                fcOrderInfoInvoiceQueryDTO = new FcOutputInvoiceQueryDTO();
            }
            String searchValue = orgSalesmanName.getSearchValue();
            String[] split = searchValue.split(",");
            if(SearchType.LIKE.equals(orgSalesmanName.getSearchType())){
                fcOrderInfoInvoiceQueryDTO.setOrgSalesmanNameUnion(0);
            }else{
                fcOrderInfoInvoiceQueryDTO.setOrgSalesmanNameUnion(1);
            }
            fcOrderInfoInvoiceQueryDTO.setOrgSalesmanNameList(Arrays.asList(split));
            searchConditionList.remove(orgSalesmanName);
        }

        // The bill date can come as two conditions, a lower and an upper bound, so all of them are
        // collected.
        List<SearchCondition> billDateList = getSearchConditionList(searchConditionList, "bill_date");
        if(CollUtil.isNotEmpty(billDateList)){
            if(fcOrderInfoInvoiceQueryDTO == null){
                fcOrderInfoInvoiceQueryDTO = new FcOutputInvoiceQueryDTO();
            }
        }
        // This loop walks a separate filtered list, so removing items from searchConditionList
        // inside it is allowed. Only GE and LE conditions are taken out; any other type stays in
        // the list.
        for (SearchCondition searchCondition : billDateList) {
            if(SearchType.GE.equals(searchCondition.getSearchType())){
                // Only the date part "yyyy-MM-dd" is parsed, for example "2000-01-31". Any other
                // format makes DateUtil throw.
                fcOrderInfoInvoiceQueryDTO.setStartBillDate(DateUtil.parse(searchCondition.getSearchValue(), "yyyy-MM-dd"));
                searchConditionList.remove(searchCondition);
            }
            if(SearchType.LE.equals(searchCondition.getSearchType())){
                fcOrderInfoInvoiceQueryDTO.setEndBillDate(DateUtil.parse(searchCondition.getSearchValue(), "yyyy-MM-dd"));
                searchConditionList.remove(searchCondition);
            }
        }
        return fcOrderInfoInvoiceQueryDTO;
    }

    /**
     * Matches on the column name. StrUtil.equals returns true when both names are null.
     */
    private SearchCondition getSearchCondition(List<SearchCondition> searchConditionList, String columnName){
        return searchConditionList.stream().filter(s -> StrUtil.equals(s.getColumnName(), columnName)).findAny().orElse(null);
    }

    private List<SearchCondition> getSearchConditionList(List<SearchCondition> searchConditionList, String columnName){
        return searchConditionList.stream().filter(s -> StrUtil.equals(s.getColumnName(), columnName)).collect(Collectors.toList());
    }

    /**
     * 重试开票
     * @param apiRequest
     */
    public FcBasicsBatchVO reInvoice(ApiRequest<IdsDTO> apiRequest){
        Assert.isTrue(CollUtil.isNotEmpty(apiRequest.getJsonData().getIds()), "发票id不能为空");
        List<FcOutputInvoice> fcOutputInvoiceList = fcOutputInvoiceService.listByIds(apiRequest.getJsonData().getIds());
        // Every invoice must belong to a single company, because one company's keys and token are
        // used for the whole batch.
        Map<Long, List<FcOutputInvoice>> collect = fcOutputInvoiceList.stream().collect(Collectors.groupingBy(FcOutputInvoice::getMdmBelongCompanyId));
        // This also fails when no invoice is found for the given ids, since the map is then empty.
        Assert.isTrue(collect.size() == 1, "所属公司必须一致");
        FcBasicsBatchVO fcBasicsBatchVO = new FcBasicsBatchVO();
        List<FcBasicsBatchVO.ErrorMessage>  errorMessageList = CollUtil.newArrayList();
        List<Long> successIdList = CollUtil.newArrayList();
        // The company is looked up once, before the loop. If it is null, every eligible invoice
        // fails with the same message.
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoiceList.get(0).getMdmBelongCompanyId());
        for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
            FcBasicsBatchVO.ErrorMessage errorMessage = new FcBasicsBatchVO.ErrorMessage();
            // An invoice can be retried only when it was applied successfully and its invoicing
            // failed.
            if (!FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_SUCCESS.getValue().equals(fcOutputInvoice.getApplyStatus())
                    || !FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue().equals(fcOutputInvoice.getStatus())){
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("开票失败才可重试");
                errorMessageList.add(errorMessage);
                continue;
            }
            try {
                // The result is queried before retrying. The status check that follows reads the
                // invoice as it is after this call, so an invoice that has already been issued is
                // not sent again.
                queryInvoiceResult(CollUtil.newArrayList(fcOutputInvoice));
            } catch (Exception e) {
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("查询发票信息" + e.getMessage());
                errorMessageList.add(errorMessage);
                continue;
            }
            if (FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(fcOutputInvoice.getStatus())){
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("发票已开票成功不可重试");
                errorMessageList.add(errorMessage);
                continue;
            }
            ReInvoiceDTO reInvoiceDTO = new ReInvoiceDTO();
            // This check runs after the status checks. Ineligible invoices therefore report their
            // status problem, not the company problem.
            if (companyVO == null) {
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("所属公司信息查询失败");
                errorMessageList.add(errorMessage);
                continue;
            }
            reInvoiceDTO.setId(fcOutputInvoice.getId().toString());
            reInvoiceDTO.setAppKey(companyVO.getAppKey());
            reInvoiceDTO.setAppSecret(companyVO.getAppSecret());
            // The retry reuses the invoice's existing serial number, so the request refers to the
            // original invoicing request.
            reInvoiceDTO.setFpqqlsh(fcOutputInvoice.getNnSerialNo());
            reInvoiceDTO.setSellerTaxNo(companyVO.getTaxpayerIdentificationNo());
            reInvoiceDTO.setToken(companyVO.getNnToken());
            //调用开票接口开票
           try {
               // Invoicing method ONE goes through reInvoice. Every other value, including null,
               // goes through the SaaS retry.
               if (StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue())) {
                   ticAdapter.reInvoice(reInvoiceDTO);
               } else {
                   ticAdapter.reSaasInvoice(reInvoiceDTO);
               }
           } catch (Exception e) {
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("重试开票失败" + e.getMessage());
                errorMessageList.add(errorMessage);
                continue;
           }
            //修改开票状态为开票中
            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue());
            fcOutputInvoiceService.updateById(fcOutputInvoice);
            //记录操作日志
            InnerLog.addLog(apiRequest.getDataId(), "销项发票--重试开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "发票重试开票");
            successIdList.add(fcOutputInvoice.getId());
        }
        // Error ids are strings taken from the error messages. Each skipped invoice appears
        // exactly once.
        List<String> ids = errorMessageList.stream().map(FcBasicsBatchVO.ErrorMessage::getId).collect(Collectors.toList());
        fcBasicsBatchVO.setErrorIds(ids);
        fcBasicsBatchVO.setErrorTotal(ids.size());
        fcBasicsBatchVO.setSuccessTotal(successIdList.size());
        // The total counts the requested ids. Ids that match no invoice are counted here but
        // appear in neither the success count nor the error count.
        fcBasicsBatchVO.setTotal(apiRequest.getJsonData().getIds().size());
        fcBasicsBatchVO.setErrorMessageList(errorMessageList);
        return fcBasicsBatchVO;
    }

}
