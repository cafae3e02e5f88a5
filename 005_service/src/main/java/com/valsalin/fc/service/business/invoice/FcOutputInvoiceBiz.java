package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.model.dto.enums.CustomerCategoryEnum;
import com.valsalin.cus.vo.CustomerInvoiceVO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.dynamicform.api.impl.BaseDynamicTableApiImpl;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOrderInfoInvoiceService;
import com.valsalin.fc.dao.repository.FcOrderInvoiceApplyService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.dao.repository.fr.FcArExpenseRuleService;
import com.valsalin.fc.dao.repository.internal.FcArExpenseInternalService;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceDetailSaveDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceSaveDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.adapter.sc.ScAdapter;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.fc.service.config.FcConfig;
import com.valsalin.fc.service.config.FcPropertyConfig;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.supplier.SupplierInvoiceVO;
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;
import com.valsalin.mdm.api.model.vo.systemconfig.SystemConfigVO;
import com.valsalin.mdm.model.dto.supplier.SupplierDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.valsalin.fc.model.entity.FcOrderInvoiceApply;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.valsalin.fc.api.model.vo.invoice.FcBasicsBatchVO;
import com.valsalin.fc.model.dto.account.oa.IdsDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceDetailListDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceNnDetailDTO;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.async.task.annotation.AsyncExec;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;
import java.io.Serializable;
import java.util.Comparator;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.DesensitizedUtil;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.fc.model.dto.ar.FcOutputInvoiceQueryDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceDetailDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceIdsDTO;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.ConditionRelation;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.systemcenter.web.sc.api.model.vo.file.OssUrlVO;
import com.valsalin.tic.model.dto.nn.BillingNewDTO;
import com.valsalin.fc.api.model.vo.invoice.FcBasicsBatchVO.ErrorMessage;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceBillStatusEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceLineEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceNNStatusEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceStatusEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoicingMethodEnum;
import cn.hutool.core.date.DateUtil;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.tic.model.dto.nn.QueryInvoiceResultDTO;
import com.valsalin.tic.model.vo.nn.InvoiceResultVO;
import com.valsalin.tic.model.vo.nn.ResultVO;
import lombok.extern.slf4j.Slf4j;
import com.valsalin.tic.model.dto.nn.InvoiceRedApplyDTO;
import com.valsalin.tic.model.dto.nn.InvoiceRedApplyDetailDTO;
import com.valsalin.tic.model.vo.InvoiceRedApplyResultVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedQueryResultDetailVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedQueryResultVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedQueryVO;
import java.util.Date;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.fc.model.dto.invoice.output.SelectBlueInvoiceDTO;
import com.valsalin.fc.model.enums.FcCommonEnum.YesOrNoEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.ApplyStatusEnum;
import com.valsalin.tic.model.dto.nn.InvoiceCancellationDTO;
import com.valsalin.tic.model.dto.nn.InvoiceRedQueryDTO;
import java.util.Map;
import static com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE;
import static com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE;
import static com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED;
import static com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL;
import static com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING;
import static com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH;
import static com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED;
import com.valsalin.fc.model.dto.invoice.output.FcArExpenseDTO;
import com.valsalin.fc.model.entity.FcOrderInfoInvoice;
import com.valsalin.fc.model.entity.fr.FcArExpenseRule;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.model.dto.brand.BrandDTO;
import org.apache.commons.lang3.StringUtils;
import com.valsalin.fc.service.util.SnowFlakeUtil;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.fc.model.enums.SourceBillEnum;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.tic.model.dto.nn.ReInvoiceDTO;
import com.alibaba.fastjson.JSON;
import com.valsalin.fc.api.model.vo.invoice.InvoiceMqVO;
import com.valsalin.fc.model.dto.invoice.output.Content;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceResultDTO;
import com.valsalin.fc.model.dto.invoice.output.NnResult;
import com.valsalin.fc.model.dto.invoice.output.ResultDTO;
import com.valsalin.fc.model.dto.invoice.output.ManualInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.SaveAndManualDTO;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.service.util.ChineseUtil;
import com.valsalin.ps.api.model.vo.StoreVO;
import cn.hutool.core.collection.CollectionUtil;
import com.valsalin.fc.api.model.vo.invoice.CallInvoiceVo;
import com.valsalin.fc.api.model.vo.invoice.CustomerOrderInfoInvoiceVO;
import com.valsalin.fc.api.model.vo.invoice.CustomerOrderInvoiceVO;
import com.valsalin.fc.dao.common.FcBasePage;
import com.valsalin.fc.model.dto.invoice.output.CustomerOrderInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.InvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.QueryPayerDTO;
import com.valsalin.fc.model.enums.FcCommonEnum.YesOrNoStrEnum;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.ProcessingFieldsUtil;
import com.valsalin.framework.mq.exception.SendMqException;
import cn.hutool.core.util.IdUtil;
import com.valsalin.tic.model.dto.nn.FastInvoiceRedDTO;
import com.valsalin.tic.model.dto.nn.QueryInvoiceRedConfirmDTO;
import com.valsalin.tic.model.dto.nn.RedConfirmDTO;
import com.valsalin.tic.model.dto.nn.RedConfirmDetailDTO;
import com.valsalin.tic.model.vo.nn.InvoiceRedConfirmResultVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedConfirmDetailVO;
import com.valsalin.fc.model.dto.invoice.output.ConfirmCallbackResultDTO;
import com.valsalin.tic.model.dto.nn.ConfirmInfoCancelDTO;
import com.valsalin.tic.model.dto.nn.RefreshInvoiceRedConfirmDTO;
import com.valsalin.fc.model.dto.PageParam;
import com.valsalin.tic.model.dto.nn.ConfirmDTO;
import cn.hutool.core.lang.Validator;
import com.valsalin.fc.model.dto.invoice.output.SendInvoiceDTO;
import com.valsalin.tic.model.dto.nn.DeliveryInvoiceDTO;

/**
 * @description: 发票- 发票业务模块
 * <p>
 * 销项发票表 业务实现类
 * </p>
 * 销项发票模块
 * 销项发票 biz
 * Handles output invoices: delivering an issued invoice to the customer and
 * resetting an invoice whose issuance failed.
 **/
@Service
public class FcOutputInvoiceBiz {
    private static final Logger log = LoggerFactory.getLogger(FcOutputInvoiceBiz.class);
    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    @Autowired
    private IdSequenceGenerator idSequence;
    @Autowired
    private CusAdapter cusAdapter;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private AcquireBillNoUtil acquireBillNoUtil;
    @Autowired
    private FcOutputInvoiceExpenseDetailBiz fcOutputInvoiceExpenseDetailBiz;
    @Autowired
    private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;
    @Autowired
    private TicAdapter ticAdapter;
    @Autowired
    private FcOutputInvoiceNnDetailBiz fcOutputInvoiceNnDetailBiz;
    @Autowired
    private FcOutputInvoiceNnDetailService fcOutputInvoiceNnDetailService;
    @Autowired
    private FcConfig fcConfig;
    @Autowired
    private FcArExpenseService fcArExpenseService;
    @Autowired
    private BaseDynamicTableApiImpl baseDynamicTableApi;
    @Autowired
    private NnBiz nnBiz;
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;
    @Autowired
    private FcOrderInfoInvoiceService fcOrderInfoInvoiceService;
    @Autowired
    private FcArExpenseRuleService fcArExpenseRuleService;
    @Autowired
    private PsAdapter psAdapter;
    @Autowired
    private FcOrderInvoiceApplyService fcOrderInvoiceApplyService;
    @Autowired
    private FcOrderInvoiceApplyBiz fcOrderInvoiceApplyBiz;
    @Autowired
    private MqProducerHelper mqProducerHelper;
    @Autowired
    private FcPropertyConfig fcPropertyConfig;
    @Autowired
    private ScAdapter scAdapter;
    @Autowired
    private FcArExpenseInternalService fcArExpenseInternalService;
    @Autowired
    private FcOutputInvoiceFinancialConfirmBiz fcOutputInvoiceFinancialConfirmBiz;

    @LogAnnotation
    public ApiResponse<Long> save(FcOutputInvoiceSaveDTO dto) {
        //查询费用名称
        SystemConfigVO systemConfigVO = mdmAdapter.queryBySystemConfigKeyCode("FC_AR_EXPENSE_NAME");
        Assert.notNull(systemConfigVO, "查询费用名称失败");
        // The configured expense names are comma-separated and copied into a mutable list, because
        // later checks and detail conversion receive this list.
        List<String> expenseNameList = new ArrayList<>(Arrays.asList(systemConfigVO.getValue().split(",")));
        //查询失败原因
        SystemConfigVO failMsg = mdmAdapter.queryBySystemConfigKeyCode("INVOICE_FAIL_MSG");
        Assert.notNull(failMsg, "查询失败原因错误");
        //加锁
        List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();
        // Locks are taken first on every receivable expense in the request, then on the invoice
        // itself when editing. A request holding any of these keys fails fast with the given
        // message instead of waiting.
        try {
            for (FcOutputInvoiceDetailSaveDTO fcOutputInvoiceDetailSaveDTO : dto.getOutputInvoiceDetailList()) {
                String lockKey = "fc:fc_ar_expense:" + fcOutputInvoiceDetailSaveDTO.getFcArExpenseId();
                RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "应收费用正在被操作，请稍后重试！");
                // The key and lock lists grow together, so index i in one always matches index i
                // in the other when unlocking in the finally block.
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }
            if (dto.getId() != null) {
                String lockKey = "fc:output_invoice:id:" + dto.getId();
                RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作，请稍后重试！");
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }
            FcOutputInvoice fcOutputInvoice = new FcOutputInvoice();
            if (dto.getId() != null) {
                // When editing, the stored invoice must exist and not be deleted before any
                // settlement data is merged into the request.
                fcOutputInvoice = fcOutputInvoiceService.getById(dto.getId());
                Assert.isTrue(fcOutputInvoice != null, "销项发票不存在");
                Assert.isTrue(IsDeleteEnum.DISABLE.getCode().equals(fcOutputInvoice.getIsDelete()), "销项发票不存在");
            }
            //结算对象编号
            String settlementNo = "";
            String settlement = "";
            Long mdmDepartmentId = null;
            String mdmDepartmentName = null;
            if (FcOutputInvoiceEnum.SettlementTypeEnum.CUSTOMER.getValue().equals(dto.getSettlementType())) {
                //查询客户信息
                ApiResponse<CustomerVO> customerVOApiResponse = cusAdapter.queryCustomerInfo(dto.getSettlementId());
                Assert.isTrue(customerVOApiResponse.isSuccess(), customerVOApiResponse.getDesc());
                CustomerVO customerVO = customerVOApiResponse.getContent();
                Assert.notNull(customerVO, "查询客户信息失败");
                settlementNo = customerVO.getCustomerCode();
                settlement = customerVO.getCustomerName();
                mdmDepartmentId = customerVO.getMdmDepartmentId();
                mdmDepartmentName = customerVO.getMdmDepartmentName();
                // The internal flag is always derived from the customer category and is never
                // taken from the request.
                if (StrUtil.equals(customerVO.getCustomerCategory(), CustomerCategoryEnum.INTERNAL_COMPANY.getCode())) {
                    dto.setIsInternal(FcCommonEnum.YesOrNoStrEnum.YES.getValue());
                } else {
                    dto.setIsInternal(FcCommonEnum.YesOrNoStrEnum.NO.getValue());
                }

                //如果发票信息被修改,覆盖修改发票信息
                if (dto.getId() == null || !dto.getSettlementInvoiceId().equals(fcOutputInvoice.getSettlementInvoiceId())) {
                    //查询客户发票信息
                    CustomerInvoiceVO customerInvoiceVO = cusAdapter.queryCustomerInvoiceById(dto.getSettlementInvoiceId());
                    Assert.notNull(customerInvoiceVO, "查询客户发票信息失败");
                    BeanUtils.copyProperties(customerInvoiceVO, dto, "id", "invoiceType");
                    dto.setInvoiceLine(customerInvoiceVO.getInvoiceType().toString());
                    dto.setInvoiceTitleType(customerInvoiceVO.getInvoiceTitleType().toString());
                }
                //结算发票未修改时，沿用原发票的信息
                if (dto.getSettlementInvoiceId().equals(fcOutputInvoice.getSettlementInvoiceId())) {
                    BeanUtils.copyProperties(fcOutputInvoice, dto, "mdmBelongCompanyId", "mdmBelongCompanyName",
                            "id", "settlementType", "settlementId", "invoiceType", "settlementInvoiceId", "blueInvoiceId",
                            "invoiceRemark", "remark", "currencyType", "billInfoNo", "isDeduction", "invoiceRule",
                            "checker", "isManual", "isVirtual", "apportionRule", "clerk", "isBuyerApplyConfirmationForm","isInternal");
                }
            } else {
                //查询供应商信息
                SupplierDTO supplierDTO = new SupplierDTO();
                supplierDTO.setId(dto.getSettlementId());
                SupplierVO supplierVO = mdmAdapter.selectSupplierVO(supplierDTO);
                Assert.notNull(supplierVO, "查询供应商信息失败");
                settlementNo = supplierVO.getSupplierCode();
                settlement = supplierVO.getSupplierName();

                //如果发票信息被修改,覆盖修改发票信息
                if (dto.getId() == null || !dto.getSettlementInvoiceId().equals(fcOutputInvoice.getSettlementInvoiceId())) {
                    //查询供应商发票信息
                    List<SupplierInvoiceVO> supplierInvoiceVOList = mdmAdapter.queryBySupplierInvoiceIds(CollUtil.newArrayList(dto.getSettlementInvoiceId()));
                    Assert.isTrue(CollUtil.isNotEmpty(supplierInvoiceVOList), "查询供应商发票失败");
                    BeanUtils.copyProperties(supplierInvoiceVOList.get(0), dto, "id", "invoiceType");
                    SupplierInvoiceVO supplierInvoiceVO = supplierInvoiceVOList.get(0);
                    dto.setInvoiceLine(supplierInvoiceVO.getInvoiceType());
                    // A blank title type from the supplier profile leaves the request's own value
                    // in place.
                    if(StrUtil.isNotBlank(supplierInvoiceVO.getInvoiceTitleType())){
                        dto.setInvoiceTitleType(supplierInvoiceVO.getInvoiceTitleType());
                    }
                }
                //结算发票未修改时，沿用原发票的信息
                if (dto.getSettlementInvoiceId().equals(fcOutputInvoice.getSettlementInvoiceId())) {
                    // Unlike the customer branch, the stored red invoice type is also kept from
                    // the request here.
                    BeanUtils.copyProperties(fcOutputInvoice, dto, "mdmBelongCompanyId", "mdmBelongCompanyName",
                            "id", "settlementType", "redInvoiceType", "settlementId", "invoiceType", "settlementInvoiceId", "blueInvoiceId",
                            "invoiceRemark", "remark", "currencyType", "billInfoNo", "isDeduction", "invoiceRule",
                            "checker", "isManual", "isVirtual", "apportionRule", "clerk", "isBuyerApplyConfirmationForm","isInternal");
                }
            }
            // Validation runs only after the settlement data is merged, so it checks the final
            // field values.
            checkParams(dto);
            List<FcOutputInvoiceDetailSaveDTO> fcOutputInvoiceDetailSaveDTOS = fcOutputInvoiceExpenseDetailBiz.checkArExpenseSave(settlementNo, dto, expenseNameList, fcOutputInvoice);
            //校验参数
            fcOutputInvoiceNnDetailBiz.checkNnDetailSave(dto);
            //记录原蓝字发票ID
            Long blueInvoiceId = fcOutputInvoice.getBlueInvoiceId();
            if (dto.getId() != null) {
                // The invoice is reloaded here, so the status checks below see the current stored
                // state.
                fcOutputInvoice = fcOutputInvoiceService.getById(dto.getId());
                // A fully reversed red invoice is handled by its own save path and returns at
                // once.
                if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
                    return ApiResponse.success(saveAllRedInvoice(fcOutputInvoice, dto));
                }
                //已开票、开票中、红冲、开票失败或已申请、申请中等状态时只修改备注
                if (FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(fcOutputInvoice.getStatus()) || FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue().equals(fcOutputInvoice.getStatus()) ||
                        FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue().equals(fcOutputInvoice.getStatus()) || FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue().equals(fcOutputInvoice.getStatus()) ||
                        FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue().equals(fcOutputInvoice.getBillStatus()) || FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue().equals(fcOutputInvoice.getBillStatus())
                        || FcOutputInvoiceEnum.InvoiceBillStatusEnum.SIX.getValue().equals(fcOutputInvoice.getBillStatus()) || FcOutputInvoiceEnum.InvoiceBillStatusEnum.SEVEN.getValue().equals(fcOutputInvoice.getBillStatus())
                        || FcOutputInvoiceEnum.InvoiceBillStatusEnum.EIGHT.getValue().equals(fcOutputInvoice.getBillStatus()) || FcOutputInvoiceEnum.InvoiceBillStatusEnum.TEN.getValue().equals(fcOutputInvoice.getBillStatus())
                        || FcOutputInvoiceEnum.InvoiceBillStatusEnum.ELEVEN.getValue().equals(fcOutputInvoice.getBillStatus())
                ) {
                    fcOutputInvoice.setRemark(dto.getRemark());
                    fcOutputInvoiceService.updateById(fcOutputInvoice);
                    InnerLog.addLog(dto.getId(),"销项发票--保存", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(),null,"保存");
                    return ApiResponse.success(dto.getId());
                } else {
                    blueInvoiceId = fcOutputInvoice.getBlueInvoiceId();
                    //所属公司、蓝字发票、结算对象修改时，不能带有已有明细
                    if (!dto.getMdmBelongCompanyId().equals(fcOutputInvoice.getMdmBelongCompanyId())
                            || (dto.getBlueInvoiceId() != null && !dto.getBlueInvoiceId().equals(fcOutputInvoice.getBlueInvoiceId()))
                            || (dto.getSettlementType().equals(fcOutputInvoice.getSettlementType()) && !dto.getSettlementId().equals(fcOutputInvoice.getSettlementId()))) {

                        //明细不能有id，有id则表示编辑
                        List<FcOutputInvoiceDetailSaveDTO> fcOutputInvoiceDetailSaves = dto.getOutputInvoiceDetailList()
                                .stream().filter(detail -> detail.getId() != null)
                                .collect(Collectors.toList());
                        Assert.isTrue(CollUtil.isEmpty(fcOutputInvoiceDetailSaves), "已有应收费用明细不可编辑结算对象或蓝票发票号码");
                    }
                }
                //修改基础信息
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);
            } else {
                // A new invoice always starts as a manual, not-yet-invoiced record with a
                // generated id and bill code.
                fcOutputInvoice.setId(idSequence.generateId(FcOutputInvoice.class));
                fcOutputInvoice.setCode(acquireBillNoUtil.getOutputInvoiceCode());
                //销项发票来源
                fcOutputInvoice.setInvoiceSource(FcOutputInvoiceEnum.InvoiceSourceEnum.MANUAL.getValue());
                //开票状态
                fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue());
                //是否为手工创建
                fcOutputInvoice.setIsManual(dto.getIsManual());
                fcOutputInvoice.setIsVirtual(dto.getIsVirtual());
                //红字发票设置红冲类型及申请状态
                if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(dto.getInvoiceType())) {
                    fcOutputInvoice.setRedInvoiceType(FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_PORTION.getValue());
                    if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), dto.getInvoicingMethod())) {
                        fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
                    } else if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), dto.getInvoicingMethod()) && FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(dto.getInvoiceLine())) {
                        fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
                    }
                }

                //初始化基础信息
                baseDaoInitialService.initialInsertBaseDaoSystemValue(fcOutputInvoice);
            }
            fcOutputInvoice.setRemark(dto.getRemark());
            // The bill info number is kept only when it is actually required: a buyer-applied
            // confirmation form under method TWO, or a deduction copy under method ONE.
            if (FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus())) {
                if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), dto.getInvoicingMethod())) {
                    fcOutputInvoice.setIsBuyerApplyConfirmationForm(dto.getIsBuyerApplyConfirmationForm());
                    if (FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(dto.getIsBuyerApplyConfirmationForm())) {
                        fcOutputInvoice.setBillInfoNo(dto.getBillInfoNo());
                    }
                } else if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), dto.getInvoicingMethod())) {
                    //是否勾选抵扣联
                    fcOutputInvoice.setIsDeduction(dto.getIsDeduction());
                    if (FcCommonEnum.YesOrNoEnum.YES.getValue().equals(dto.getIsDeduction())) {
                        fcOutputInvoice.setBillInfoNo(dto.getBillInfoNo());
                    }
                }
            }
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = null;
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = null;
            //发票集合,用于后续修改冲红金额
            List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList(fcOutputInvoice);
            // These are the source bill numbers of details removed in this edit. They are passed
            // to covertMq, and the list stays empty for new invoices.
            List<String> removeNo = CollUtil.newArrayList();
            //已申请、申请中时不修改发票信息
            if ((FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(fcOutputInvoice.getStatus()) || FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getStatus()))
                    && !FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue().equals(fcOutputInvoice.getBillStatus()) && !FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue().equals(fcOutputInvoice.getBillStatus())) {
                if (!FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
                    // Everything except id is copied from the request. The looked-up settlement
                    // name, code and department then override whatever the request carried.
                    BeanUtils.copyProperties(dto, fcOutputInvoice, "id");
                    fcOutputInvoice.setSettlement(settlement);
                    fcOutputInvoice.setSettlementNo(settlementNo);
                    fcOutputInvoice.setMdmDepartmentId(mdmDepartmentId);
                    fcOutputInvoice.setMdmDepartmentName(mdmDepartmentName);
                    //红字发票赋值蓝字发票号码和发票代码
                    if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(dto.getInvoiceType())) {
                        FcOutputInvoice blueFcOutputInvoice = fcOutputInvoiceService.getById(dto.getBlueInvoiceId());
                        //发票代码
                        fcOutputInvoice.setBlueInvoiceCode(blueFcOutputInvoice.getInvoiceCode());
                        //发票号码
                        fcOutputInvoice.setBlueInvoiceNo(blueFcOutputInvoice.getInvoiceNo());
                    }
                }
                //修改发票时，收集被移除明细对应的来源单号
                if (dto.getId() != null) {
                    // Stored details whose ids are absent from the request count as removed. When
                    // the request has no detail ids, the notIn condition is skipped, so every
                    // stored detail counts as removed.
                    List<Long> idList = dto.getOutputInvoiceDetailList().stream().filter(item -> ObjectUtil.isNotNull(item.getId())).map(FcOutputInvoiceDetailSaveDTO::getId).collect(Collectors.toList());
                    List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>()
                            .lambda()
                            .eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, dto.getId())
                            .notIn(CollUtil.isNotEmpty(idList), BaseDo::getId, idList)
                            .eq(FcOutputInvoiceExpenseDetail::getIsDelete, false));
                    if (CollUtil.isNotEmpty(fcOutputInvoiceExpenseDetailList)) {
                        List<Long> fcArExpenseIdList = fcOutputInvoiceExpenseDetailList.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
                        List<FcArExpense> fcArExpenseList = fcArExpenseService.listByIds(fcArExpenseIdList);
                        if (CollUtil.isNotEmpty(fcArExpenseList)) {
                            removeNo = fcArExpenseList.stream().map(FcArExpense::getSourceBillNo).distinct().collect(Collectors.toList());
                        }
                    }
                }
                //销项发票明细保存集合
                fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailBiz.covertSave(dto.getOutputInvoiceDetailList(), fcOutputInvoice, false);
                //归集需要分摊的负数应收费用
                List<FcOutputInvoiceDetailSaveDTO> ftDetailSaveDTOS = CollUtil.newArrayList();
                //按分摊规则拆出负数费用（应收货款、应收配送服务费除外），不参与生成商品明细
                if (FcOutputInvoiceEnum.ApportionRuleEnum.ONE.getValue().equals(dto.getApportionRule())) {
                    ftDetailSaveDTOS = fcOutputInvoiceDetailSaveDTOS.stream().filter(item -> BigDecimalUtils.isNegative(item.getSettlementMoney()) && !StrUtil.equals(item.getMdmExpenseName(), "应收货款") && !StrUtil.equals(item.getMdmExpenseName(), "应收配送服务费")).collect(Collectors.toList());
                    List<Long> idList = ftDetailSaveDTOS.stream().map(FcOutputInvoiceDetailSaveDTO::getFcArExpenseId).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(idList)) {
                        fcOutputInvoiceDetailSaveDTOS = fcOutputInvoiceDetailSaveDTOS.stream().filter(item -> !idList.contains(item.getFcArExpenseId())).collect(Collectors.toList());
                    }
                }
                //是否存在需要分摊的费用
                Boolean isApportionRule = Boolean.FALSE;
                if (CollUtil.isNotEmpty(ftDetailSaveDTOS)) {
                    isApportionRule = Boolean.TRUE;
                }
                //发票商品明细保存集合
                List<FcOutputInvoiceNnDetail> outputInvoiceNnDetails = CollUtil.newArrayList();
                // For a red invoice, the blue invoice's item details are passed in so the red
                // items can be built from them.
                if (fcOutputInvoice.getBlueInvoiceId() != null) {
                    outputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>()
                            .lambda()
                            .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getBlueInvoiceId()));
                }
                fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailBiz.covertSave(fcOutputInvoiceDetailSaveDTOS, fcOutputInvoice, dto.getInvoiceRule(), dto, expenseNameList, isApportionRule, false, outputInvoiceNnDetails);
                //有需要分摊的费用且开票规则不为空时，分摊到商品明细
                if (CollUtil.isNotEmpty(ftDetailSaveDTOS) && StrUtil.isNotBlank(dto.getInvoiceRule())) {
                    fcOutputInvoiceNnDetailBiz.apportion(fcOutputInvoiceNnDetails, ftDetailSaveDTOS, dto.getInvoiceRule());
                }
                fcOutputInvoiceNnDetailBiz.covertOrderNumber(fcOutputInvoiceNnDetails);
                //获取发票金额
                BigDecimal totalInvoiceMoney = fcOutputInvoiceExpenseDetails.stream().filter(s -> s.getInvoiceMoney() != null).map(FcOutputInvoiceExpenseDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                fcOutputInvoice.setInvoiceMoney(totalInvoiceMoney);
                //如果为蓝字发票，开票金额必须大于0
                if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(dto.getInvoiceType())) {
                    Assert.isTrue(BigDecimalUtils.greaterThan(totalInvoiceMoney, new BigDecimal("0")), "开票金额必须大于0");
                }
                if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType())) {
                    // The blue invoice tracks how much can still be reversed. For example, a blue
                    // amount of 100 is stored as -100, and a red invoice of -30 moves it to -70.
                    // Editing that red invoice to -50 first adds back the stored -30, giving -100,
                    // then subtracts -50, giving -50.
                    FcOutputInvoice blueFcOutputInvoice = fcOutputInvoiceService.getById(dto.getBlueInvoiceId());
                    //修改时 将原开票金额 重新加回 蓝字发票的不可红冲金额
                    if (dto.getId() != null) {
                        List<FcOutputInvoiceExpenseDetail> outputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>()
                                .lambda()
                                .eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, dto.getId())
                                .eq(FcOutputInvoiceExpenseDetail::getIsDelete, false)
                        );
                        BigDecimal invoiceMoney = outputInvoiceExpenseDetails.stream().map(FcOutputInvoiceExpenseDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                        blueFcOutputInvoice.setNotRedDeductibleMoney(blueFcOutputInvoice.getNotRedDeductibleMoney().add(invoiceMoney));
                        //蓝票号码改变
                        if (!dto.getBlueInvoiceId().equals(blueInvoiceId)) {
                            FcOutputInvoice outputInvoice = fcOutputInvoiceService.getById(blueInvoiceId);
                            outputInvoice.setNotRedDeductibleMoney(outputInvoice.getNotRedDeductibleMoney().add(invoiceMoney));
                            fcOutputInvoices.add(outputInvoice);
                        }
                    }
                    blueFcOutputInvoice.setNotRedDeductibleMoney(blueFcOutputInvoice.getNotRedDeductibleMoney().subtract(totalInvoiceMoney));
                    fcOutputInvoices.add(blueFcOutputInvoice);
                } else {
                    //不可红冲金额为开票金额取负
                    fcOutputInvoice.setNotRedDeductibleMoney(totalInvoiceMoney.negate());
                }
            }
            // The save is written before the apply step, so the save is kept even if applying
            // fails afterward.
            fcOutputInvoiceService.save(fcOutputInvoices, fcOutputInvoiceExpenseDetails, fcOutputInvoiceNnDetails);
            //判断是否申请开票
            try {
                if (dto.getIsApply().equals(1)) {
                    //重新查询发票及商品明细
                    fcOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getId());
                    fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>()
                            .lambda()
                            .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                            .eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
                    //校验申请开票所对应数据
                    checkBillingInvoiceParams(fcOutputInvoice, fcOutputInvoiceNnDetails);
                    InnerLog.addLog(fcOutputInvoice.getId(),"销项发票--申请开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(),null,"申请开票");
                    billingInvoice(fcOutputInvoice, fcOutputInvoiceNnDetails);
                }else{
                    InnerLog.addLog(fcOutputInvoice.getId(),"销项发票--保存", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(),null,"保存");
                }
            }catch (Exception e) {
                return ApiResponse.failed(fcOutputInvoice.getId(), "800", e.getMessage());
            }
            // This persists any status or message set while applying.
            fcOutputInvoiceService.updateById(fcOutputInvoice);
            covertMq(CollUtil.newArrayList(fcOutputInvoice), removeNo);
            // Applying can end in APPLY_FAIL without throwing. The caller then gets a failed
            // response carrying the stored message and the saved id.
            if(dto.getIsApply().equals(1) && FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getStatus())){
                return ApiResponse.failed(fcOutputInvoice.getId(), "800", fcOutputInvoice.getNnMsg());
            }else {
                return ApiResponse.success(fcOutputInvoice.getId());
            }
        } catch (Exception e) {
            // IllegalArgumentException comes from the Assert checks and carries a user-facing
            // message, so it is rethrown without an error log.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);

            }
            throw e;
        } finally {
            //解锁并移除
            if (CollUtil.isNotEmpty(lockList)) {
                // Only the locks actually acquired are in the list, so a failure partway through
                // locking still releases the earlier ones.
                for (int i = 0; i < lockList.size(); i++) {
                    FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
                }
            }
        }

    }


    /**
     * 保存整单红冲发票信息, 需要时提交开票申请
     */
    private Long saveAllRedInvoice(FcOutputInvoice fcOutputInvoice, FcOutputInvoiceSaveDTO fcOutputInvoiceSaveDTO) {
        //开票信息类型为 专票
        if (FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(fcOutputInvoiceSaveDTO.getInvoiceLine())) {
            // Method ONE records whether the buyer has deducted the tax. Any other method records
            // whether a buyer confirmation form was requested instead.
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), fcOutputInvoice.getInvoicingMethod())) {
                fcOutputInvoice.setIsDeduction(fcOutputInvoiceSaveDTO.getIsDeduction());
            } else {
                fcOutputInvoice.setIsBuyerApplyConfirmationForm(fcOutputInvoiceSaveDTO.getIsBuyerApplyConfirmationForm());
            }
            //是否申请确认单 是否已抵扣 == 否, 需要清除发票信息编号
            if (!(FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcOutputInvoiceSaveDTO.getIsDeduction()) || FcCommonEnum.YesOrNoStrEnum.YES.getValue().equals(fcOutputInvoiceSaveDTO.getIsBuyerApplyConfirmationForm()))) {
                fcOutputInvoice.setBillInfoNo(null);
            } else {
                fcOutputInvoice.setBillInfoNo(fcOutputInvoiceSaveDTO.getBillInfoNo());
            }
        }
        // For method TWO the confirmation-form flag decides on its own whether the bill info
        // number is kept. This applies to every invoice line, so it can override what was set for
        // a special VAT invoice above.
        if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
            //是否申请确认单
            fcOutputInvoice.setIsBuyerApplyConfirmationForm(fcOutputInvoiceSaveDTO.getIsBuyerApplyConfirmationForm());
            if (FcCommonEnum.YesOrNoStrEnum.YES.getValue().equals(fcOutputInvoiceSaveDTO.getIsBuyerApplyConfirmationForm())) {
                fcOutputInvoice.setBillInfoNo(fcOutputInvoiceSaveDTO.getBillInfoNo());
            } else {
                fcOutputInvoice.setBillInfoNo(null);
            }
        }
        // An invoicing request is submitted only under method ONE. All other cases just save the
        // editable fields.
        if (1 == fcOutputInvoiceSaveDTO.getIsApply() && StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), fcOutputInvoice.getInvoicingMethod())) {
            //查询发票明细
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                    .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                    .eq(BaseDo::getIsDelete, false));

            // 校验提交申请的发票数据
            checkBillingInvoiceParams(fcOutputInvoice, fcOutputInvoiceNnDetails);
            fcOutputInvoice.setRemark(fcOutputInvoiceSaveDTO.getRemark());
            //查询费用明细
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                    .eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                    .eq(BaseDo::getIsDelete, false));

            // 保存开票信息
            billingInvoice(fcOutputInvoice, fcOutputInvoiceNnDetails);
            // The invoice is saved again together with its expense and receivable details after
            // the invoicing step has run.
            fcOutputInvoiceService.save(CollUtil.newArrayList(fcOutputInvoice), fcOutputInvoiceExpenseDetails, fcOutputInvoiceNnDetails);

            InnerLog.addLog(fcOutputInvoiceSaveDTO.getId(), "销项发票--申请开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "申请开票");

        } else {
            //未开票或申请失败时, 可修改是否手工开票 是否虚拟开票
            if (FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(fcOutputInvoice.getStatus()) || FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getStatus())) {
                fcOutputInvoice.setIsManual(fcOutputInvoiceSaveDTO.getIsManual());
                fcOutputInvoice.setIsVirtual(fcOutputInvoiceSaveDTO.getIsVirtual());
            }
            fcOutputInvoice.setRemark(fcOutputInvoiceSaveDTO.getRemark());
            // 保存发票
            fcOutputInvoiceService.updateById(fcOutputInvoice);
        }
        //如果发票信息表编号为空  需要置空
        if (StrUtil.isBlank(fcOutputInvoice.getBillInfoNo())) {
            LambdaUpdateWrapper<FcOutputInvoice> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
            lambdaUpdateWrapper.eq(BaseDo::getId, fcOutputInvoice.getId());
            lambdaUpdateWrapper.set(FcOutputInvoice::getBillInfoNo, null);
            fcOutputInvoiceService.update(lambdaUpdateWrapper);
        }

        return fcOutputInvoice.getId();
    }


    /**
     * 销项发票保存校验 不能都为是
     */
    private void checkParams(FcOutputInvoiceSaveDTO fcOutputInvoiceSaveDTO) {
        // Manual invoicing and virtual invoicing cannot both be yes.
        if (FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(fcOutputInvoiceSaveDTO.getIsManual()) && FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(fcOutputInvoiceSaveDTO.getIsVirtual())) {
            throw new IllegalArgumentException("虚拟开票和手工开票不可都是是");
        }
        // The special-invoice value is compared with the invoice title here, not with the invoice
        // line.
        if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoiceSaveDTO.getInvoiceType()) && FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(fcOutputInvoiceSaveDTO.getInvoiceTitle())) {
            // A red special invoice needs the deduction flag, and if that flag is yes it also
            // needs the bill info number.
            Assert.isTrue(fcOutputInvoiceSaveDTO.getIsDeduction() != null, "是否已抵扣 发票种类为“专票”，类型为“红票”必填");
            if (FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcOutputInvoiceSaveDTO.getIsDeduction())) {
                Assert.isTrue(StrUtil.isNotBlank(fcOutputInvoiceSaveDTO.getBillInfoNo()), "发票信息表编号 发票种类为“专票”，类型为“红票”，且“是否抵扣”为“是”时必填");
            }
        }
    }

    /**
     * 整单红冲发票
     */
    public Long redWholeInvoice(ApiRequest<Void> apiRequest) {
        String lockKey = null;
        RedisReentrantLock redisReentrantLock = null;
        try {
            // The lock is keyed on the blue invoice id, so two reversals of the same invoice
            // cannot run at the same time. A second caller fails with the busy message instead of
            // waiting.
            lockKey = "fc:output_invoice:id:" + apiRequest.getDataId();
            redisReentrantLock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后操作");

            FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(apiRequest.getDataId());
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType()), "不是正票,不可整单红冲");
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(fcOutputInvoice.getStatus()), "已开票才可整单红冲");
            // A whole red reversal is allowed only while no part of the invoice has been reversed
            // yet, so the not-yet-reversed amount must still equal the full invoice amount with
            // its sign flipped. For example, an invoice of 1000 is accepted only if its
            // not-red-deductible money is -1000.
            Assert.isTrue(BigDecimalUtils.equal(fcOutputInvoice.getInvoiceMoney(), fcOutputInvoice.getNotRedDeductibleMoney().negate()), "发票存在已红冲应收明细, 不可整单红冲");

            //生成一条新的发票数据
            FcOutputInvoice newOutputInvoice = new FcOutputInvoice();
            // The copy leaves out invoice numbers, the platform's serial, file and status fields,
            // the amounts and the financial-confirm fields, so the red invoice never inherits the
            // blue invoice's issuing results. Amounts are set again later from the reversed
            // receivable details.
            BeanUtils.copyProperties(fcOutputInvoice, newOutputInvoice,
                    "remark", "invoiceCode", "invoiceNo", "nnSerialNo", "nnPaperPdfUrl", "nnOfdUrl", "nnPictureUrl", "nnInvoiceCreateTime", "nnStatus", "nnStatusMsg",
                    "nnFailCause", "taxMoney", "exTaxMoney", "invoiceMoney", "nnMsg", "orderNo", "nnPdfUrl", "nnInvoiceTime", "applyStatus", "invoiceKind",
                    "financialConfirmStatus", "financialConfirmTime", "financialConfirmUserId", "financialConfirmUserName");
            newOutputInvoice.setId(idSequence.generateId(FcOutputInvoice.class));
            newOutputInvoice.setCode(acquireBillNoUtil.getOutputInvoiceCode());
            newOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue());
            newOutputInvoice.setRedInvoiceType(fcOutputInvoice.getRedInvoiceType());
            newOutputInvoice.setInvoiceType(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue());
            // This overwrites the red invoice type copied two lines above, so the value stored is
            // always RED_ALL.
            newOutputInvoice.setRedInvoiceType(FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue());
            newOutputInvoice.setBlueInvoiceId(fcOutputInvoice.getId());
            newOutputInvoice.setBlueInvoiceCode(fcOutputInvoice.getInvoiceCode());
            newOutputInvoice.setBlueInvoiceNo(fcOutputInvoice.getInvoiceNo());
            newOutputInvoice.setIsVirtual(fcOutputInvoice.getIsVirtual());
            newOutputInvoice.setIsManual(FcCommonEnum.YesOrNoEnum.NO.getValue().toString());
            newOutputInvoice.setInvoiceSource(FcOutputInvoiceEnum.InvoiceSourceEnum.SALESMAN.getValue());
            //开票方式为二时, 默认不申请确认单
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
                newOutputInvoice.setIsBuyerApplyConfirmationForm(FcCommonEnum.YesOrNoEnum.NO.getValue().toString());
                newOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
            }
            //开票方式为一时, 默认不抵扣
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), fcOutputInvoice.getInvoicingMethod())) {
                newOutputInvoice.setIsDeduction(FcCommonEnum.YesOrNoEnum.NO.getValue());
                newOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
            }
            //查询开票方式
            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
            Assert.notNull(companyVO, "所属公司不能为空");
            // The invoicing method comes from the company's current master data, not from the blue
            // invoice. The defaults above were chosen by the blue invoice's method, so the two can
            // disagree if the company's method has changed.
            newOutputInvoice.setInvoicingMethod(companyVO.getInvoicingMethod());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(newOutputInvoice);

            InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--整单红冲", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "整单红冲");
            InnerLog.addLog(newOutputInvoice.getId(), "销项发票--保存", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "保存");

            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                    .eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                    .eq(BaseDo::getIsDelete, false));

            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailArrayList = new ArrayList<>();
            for (FcOutputInvoiceExpenseDetail fcOutputInvoiceExpenseDetail : fcOutputInvoiceExpenseDetailList) {
                FcOutputInvoiceExpenseDetail expenseDetail = new FcOutputInvoiceExpenseDetail();
                BeanUtils.copyProperties(fcOutputInvoiceExpenseDetail, expenseDetail, "redDeductibleMoney", "notRedDeductibleMoney");
                expenseDetail.setId(idSequence.generateId(FcOutputInvoiceExpenseDetail.class));
                // Each expense line is copied with its amount negated, e.g. 300 becomes -300. Its
                // red-deductible and not-red-deductible amounts are not copied, so the new line
                // starts without them.
                expenseDetail.setInvoiceMoney(fcOutputInvoiceExpenseDetail.getInvoiceMoney().negate());
                expenseDetail.setFcOutputInvoiceId(newOutputInvoice.getId());
                baseDaoInitialService.initialInsertBaseDaoSystemValue(expenseDetail);
                fcOutputInvoiceExpenseDetailArrayList.add(expenseDetail);
            }

            //红冲应收明细
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailBiz.redWholeInvoice(fcOutputInvoice, newOutputInvoice);

            //重新计算发票金额
            BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream().filter(s -> s.getInvoiceMoney() != null).map(FcOutputInvoiceNnDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            newOutputInvoice.setInvoiceMoney(totalInvoiceMoney);
            //更新旧发票尚未红冲金额为0
            fcOutputInvoice.setNotRedDeductibleMoney(new BigDecimal(0));
            //更新数据
            List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList(fcOutputInvoice, newOutputInvoice);
            // The blue invoice update and the red invoice insert go through one batch call,
            // together with the new expense and receivable details.
            fcOutputInvoiceService.updateBatch(fcOutputInvoices, fcOutputInvoiceExpenseDetailArrayList, fcOutputInvoiceNnDetails);
            //发送发票变更mq
            covertMq(fcOutputInvoices, null);


            List<String> status = CollUtil.newArrayList(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue());

            // Only invoices whose status is in the list above have their linked invoice
            // applications recalculated. The new red invoice starts as NO_INVOICED, so in practice
            // only the blue invoice can match here, and only if its status is still in that list.
            List<Long> fcOutputInvoiceIdList = fcOutputInvoices.stream().filter(item -> status.contains(item.getStatus())).map(BaseDo::getId).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(fcOutputInvoiceIdList)) {
                List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.selectByFcOutputInvoiceId(fcOutputInvoiceIdList);
                for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
                    fcOrderInvoiceApplyBiz.convertResult(fcOrderInvoiceApply);
                }
                fcOrderInvoiceApplyService.updateBatchById(fcOrderInvoiceApplyList);
                //销项发票变更状态，发送开票申请mq
                fcOrderInvoiceApplyBiz.covertFailMq(fcOrderInvoiceApplyList);
            }

            return newOutputInvoice.getId();
        } catch (Exception e) {
            // Argument failures are the expected validation errors from the Assert checks, so only
            // other exceptions are logged here. Every exception is still rethrown to the caller.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            // The lock is null when acquiring it failed, and in that case there is nothing to
            // release.
            if (null != redisReentrantLock) {
                FcRedisLockUtil.unlock(redisReentrantLock, lockKey, log, this.getClass().getName());
            }
        }

    }


	/**
	 * 批量整单红冲
	 */
	@AsyncExec(value = "批量整单红冲异步任务", type = "批量整单红冲异步任务", timeOut = 0)
	public ApiResponse<FcBasicsBatchVO> batchRedWholeInvoice(IdsDTO dto) {
		// An empty id list fails here with IllegalArgumentException before anything is read,
		// locked or written.
		Assert.isTrue(CollUtil.isNotEmpty(dto.getIds()), "发票id不能为空");

		FcBasicsBatchVO fcBasicsBatchVO = new FcBasicsBatchVO();
		List<FcBasicsBatchVO.ErrorMessage> errorMessageList = CollUtil.newArrayList();
		List<Long> successIdList = CollUtil.newArrayList();
		List<FcOutputInvoice> fcOutputInvoiceList = fcOutputInvoiceService.listByIds(dto.getIds());

		// All expense details for the batch are loaded in one query, then split per invoice in the
		// loop, which avoids a query per invoice.
		List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = fcOutputInvoiceExpenseDetailService.list(
				new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
						.in(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, dto.getIds())
						.eq(BaseDo::getIsDelete, Boolean.FALSE));

		if (dto.getTaskId() != null) {
			// The task total is the number of invoices actually found, not the number of ids sent,
			// so ids with no matching invoice are never counted in the task.
			scAdapter.updateTask(dto.getTaskId(), CollUtil.isNotEmpty(fcOutputInvoiceList) ? (long) fcOutputInvoiceList.size() : 0L);
		}

		List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList();
		//迭代所有需要红冲的单据
		for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
			String lockKey = null;
			RedisReentrantLock lock = null;
			try {
				// The lock is per blue invoice id, so concurrent operations on the same invoice
				// are serialized while different invoices in the batch do not block each other.
				lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
				lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后操作");
				FcBasicsBatchVO.ErrorMessage errorMessage = new FcBasicsBatchVO.ErrorMessage();

				//不等于蓝票
				if (!FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("不是正票,不可整单红冲");
					errorMessageList.add(errorMessage);
					saveTaskDetail(dto.getTaskId(), FcCommonEnum.YesOrNoEnum.NO.getValue(), fcOutputInvoice.getId(), fcOutputInvoice.getCode(), errorMessage.getMessage());
					continue;
				}

				//状态不等于已开票
				if (!FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(fcOutputInvoice.getStatus())) {
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("已开票才可整单红冲");
					errorMessageList.add(errorMessage);
					saveTaskDetail(dto.getTaskId(), FcCommonEnum.YesOrNoEnum.NO.getValue(), fcOutputInvoice.getId(), fcOutputInvoice.getCode(), errorMessage.getMessage());
					continue;
				}

				//开票金额与未红冲金额不一致时,说明已有明细被红冲,不能进行整单红冲
				if (!BigDecimalUtils.equal(fcOutputInvoice.getInvoiceMoney(), fcOutputInvoice.getNotRedDeductibleMoney().negate())) {
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("发票存在已红冲应收明细,不可整单红冲");
					errorMessageList.add(errorMessage);
					saveTaskDetail(dto.getTaskId(), FcCommonEnum.YesOrNoEnum.NO.getValue(), fcOutputInvoice.getId(), fcOutputInvoice.getCode(), errorMessage.getMessage());
					continue;
				}

				// 生成新的红票
				FcOutputInvoice newOutputInvoice = new FcOutputInvoice();
				// 拷贝基本属性
				BeanUtils.copyProperties(fcOutputInvoice, newOutputInvoice
						,
						"remark", "invoiceCode", "invoiceNo", "nnSerialNo", "nnPaperPdfUrl", "nnOfdUrl"
						, "nnPictureUrl", "nnInvoiceCreateTime", "nnStatus", "nnStatusMsg", "nnFailCause"
						, "taxMoney", "exTaxMoney", "invoiceMoney", "nnMsg", "orderNo", "nnPdfUrl"
						, "nnInvoiceTime", "applyStatus"
						, "createUserName", "createTime", "createUserId"
						, "updateUserName", "updateTime", "updateUserId"
						, "sysCompanyId", "sysDepartId"
						, "invoiceKind", "financialConfirmStatus", "financialConfirmTime", "financialConfirmUserId", "financialConfirmUserName");

				// The red invoice gets its own id and bill code and points back to the blue one
				// through blueInvoiceId, blueInvoiceCode and blueInvoiceNo.
				newOutputInvoice.setId(idSequence.generateId(FcOutputInvoice.class));
				newOutputInvoice.setCode(acquireBillNoUtil.getOutputInvoiceCode());
				// The red invoice starts as not yet invoiced, with invoice type red and red type
				// "red all".
				newOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue());
				newOutputInvoice.setRedInvoiceType(fcOutputInvoice.getRedInvoiceType());
				newOutputInvoice.setInvoiceType(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue());
				newOutputInvoice.setRedInvoiceType(FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue());
				newOutputInvoice.setBlueInvoiceId(fcOutputInvoice.getId());
				newOutputInvoice.setBlueInvoiceCode(fcOutputInvoice.getInvoiceCode());
				newOutputInvoice.setBlueInvoiceNo(fcOutputInvoice.getInvoiceNo());
				newOutputInvoice.setIsVirtual(fcOutputInvoice.getIsVirtual());
				newOutputInvoice.setIsManual(FcCommonEnum.YesOrNoEnum.NO.getValue().toString());

				//逐票需要添加申请状态和单据状态字段
				if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
					// Per-invoice method: the red invoice begins with no buyer confirmation form
					// and bill status not applied.
					newOutputInvoice.setIsBuyerApplyConfirmationForm(FcCommonEnum.YesOrNoEnum.NO.getValue().toString());
					newOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
				}

				//发票来源为业务员
				newOutputInvoice.setInvoiceSource(FcOutputInvoiceEnum.InvoiceSourceEnum.SALESMAN.getValue());
				//不扣款方式
				if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), fcOutputInvoice.getInvoicingMethod())) {
					// Method ONE: the red invoice is marked non-deducting and also starts as not
					// applied.
					newOutputInvoice.setIsDeduction(FcCommonEnum.YesOrNoEnum.NO.getValue());
					newOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
				}

				// System base values are filled in only after the id is set, so the insert carries
				// both.
				baseDaoInitialService.initialInsertBaseDaoSystemValue(newOutputInvoice);

				//明细
				List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailArrayList = new ArrayList<>();
				// Only this blue invoice's details are taken from the preloaded list. A blue
				// invoice with no details yields an empty list.
				List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailList.stream().filter(item -> item.getFcOutputInvoiceId().equals(fcOutputInvoice.getId())).collect(Collectors.toList());
				for (FcOutputInvoiceExpenseDetail fcOutputInvoiceExpenseDetail : fcOutputInvoiceExpenseDetails) {
					FcOutputInvoiceExpenseDetail expenseDetail = new FcOutputInvoiceExpenseDetail();
					// Red-deduction amounts are not carried over, and the amount is negated, so a
					// detail of 30.00 becomes -30.00 on the red invoice.
					BeanUtils.copyProperties(fcOutputInvoiceExpenseDetail, expenseDetail, "redDeductibleMoney", "notRedDeductibleMoney");
					expenseDetail.setId(idSequence.generateId(FcOutputInvoiceExpenseDetail.class));
					expenseDetail.setInvoiceMoney(fcOutputInvoiceExpenseDetail.getInvoiceMoney().negate());
					expenseDetail.setFcOutputInvoiceId(newOutputInvoice.getId());
					baseDaoInitialService.initialInsertBaseDaoSystemValue(expenseDetail);
					fcOutputInvoiceExpenseDetailArrayList.add(expenseDetail);
				}

				//整单红冲
				List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailBiz.redWholeInvoice(fcOutputInvoice, newOutputInvoice);

				// The red invoice amount is the sum of the generated line details, skipping null
				// amounts. An empty list gives zero.
				BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream().filter(s -> s.getInvoiceMoney() != null).map(FcOutputInvoiceNnDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
				newOutputInvoice.setInvoiceMoney(totalInvoiceMoney);
				// Nothing is left to red on the blue invoice. After this, a repeat request fails
				// the check above unless the invoice amount is zero.
				fcOutputInvoice.setNotRedDeductibleMoney(new BigDecimal(0));

				fcOutputInvoices.add(fcOutputInvoice);
				fcOutputInvoices.add(newOutputInvoice);
				// Blue update, red insert and both detail lists go through one call, so they are
				// written together for this invoice.
				fcOutputInvoiceService.updateBatch(fcOutputInvoices, fcOutputInvoiceExpenseDetailArrayList, fcOutputInvoiceNnDetails);
				successIdList.add(fcOutputInvoice.getId());

				// One log entry goes on the blue invoice for the red rush, and one on the new red
				// invoice for its creation.
				InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--整单红冲", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "整单红冲");
				InnerLog.addLog(newOutputInvoice.getId(), "销项发票--保存", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "保存");
				String message = "发票【" + fcOutputInvoice.getCode() + "】红冲成功！";
				saveTaskDetail(dto.getTaskId(), FcCommonEnum.YesOrNoEnum.YES.getValue(), fcOutputInvoice.getId(), fcOutputInvoice.getCode(), message);
			} catch (Exception e) {
				// IllegalArgumentException comes from business checks and is not logged as an
				// error. Any exception is rethrown and stops the rest of the batch. Invoices
				// handled before it keep their saved changes.
				if (!(e instanceof IllegalArgumentException)) {
					log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
				}
				throw e;
			} finally {
				// 释放锁
				if (null != lock) {
					// Unlock only when the lock was obtained, so a failed lock call does not try
					// to release a lock it never held.
					FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
				}
			}
		}

		// Messages are sent once, after the loop, for every invoice collected in the batch.
		covertMq(fcOutputInvoices, null);
		List<String> status = CollUtil.newArrayList(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue(),
				FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue(),
				FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue(),
				FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue(),
				FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue());
		//根据发票id查询关联的开票申请Id
		List<Long> fcOutputInvoiceIdList = fcOutputInvoices.stream().filter(item -> status.contains(item.getStatus())).map(BaseDo::getId).collect(Collectors.toList());
		if (CollUtil.isNotEmpty(fcOutputInvoiceIdList)) {
			List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.selectByFcOutputInvoiceId(fcOutputInvoiceIdList);
			for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
				// Each application's result is recomputed in memory, then all are saved in one
				// batch before the MQ messages go out.
				fcOrderInvoiceApplyBiz.convertResult(fcOrderInvoiceApply);
			}
			fcOrderInvoiceApplyService.updateBatchById(fcOrderInvoiceApplyList);
			//发送MQ
			fcOrderInvoiceApplyBiz.covertFailMq(fcOrderInvoiceApplyList);
		}

		// Error ids come only from the rule checks, one per rejected invoice.
		List<String> ids = errorMessageList.stream().map(FcBasicsBatchVO.ErrorMessage::getId).collect(Collectors.toList());
		fcBasicsBatchVO.setErrorIds(ids);
		fcBasicsBatchVO.setErrorTotal(ids.size());
		fcBasicsBatchVO.setSuccessTotal(successIdList.size());
		// The total is the number of requested ids, so it can exceed success plus errors when some
		// ids match no invoice.
		fcBasicsBatchVO.setTotal(dto.getIds().size());
		fcBasicsBatchVO.setErrorMessageList(errorMessageList);
		return ApiResponse.success(fcBasicsBatchVO);
	}

	private void saveTaskDetail(Long taskId, Integer taskStatus, Long orderId, String orderNo, String message) {
		// Without a task id, the batch runs synchronously and no task detail is recorded.
		if (taskId == null) {
			return;
		}
		TaskDetailDTO detailDTO = new TaskDetailDTO();
		detailDTO.setSysTaskId(taskId);
		// The bill id is stored as text, and a null id becomes the text "null".
		detailDTO.setBillId(orderId + "");
		detailDTO.setBillNo(orderNo);
		detailDTO.setStatus(taskStatus);
		detailDTO.setMessage(message);
		scAdapter.saveTaskDetail(detailDTO);
	}

	/**
	 * 销项发票查看明细
	 */
	public FcOutputInvoiceDetailListDTO invoiceDetailsList(ApiRequest<Void> apiRequest) {
		FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(apiRequest.getDataId());
		FcOutputInvoiceDetailListDTO fcOutputInvoiceDetailsDTO = new FcOutputInvoiceDetailListDTO();
		fcOutputInvoiceDetailsDTO.setId(fcOutputInvoice.getId());
		List<FcOutputInvoiceExpenseDetailDTO> fcOutputInvoiceExpenseDetailDTOS = CollUtil.newArrayList();
		// 判断内部往来的调整
		if (StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsInternal())) {
			fcOutputInvoiceExpenseDetailDTOS = fcOutputInvoiceExpenseDetailBiz.covertDetailsInternal(fcOutputInvoice);
		} else {
			fcOutputInvoiceExpenseDetailDTOS = fcOutputInvoiceExpenseDetailBiz.covertDetails(fcOutputInvoice);
		}
		fcOutputInvoiceDetailsDTO.setOutputInvoiceExpenseDetailList(fcOutputInvoiceExpenseDetailDTOS);

		// Only line details that are not deleted are shown.
		List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.
				list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
						.eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
						.eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
		//订单类型为红冲，逐票
		if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue(), fcOutputInvoice.getInvoiceType())
				&& StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
			//排序
			fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetails.stream().sorted(Comparator.comparing(FcOutputInvoiceNnDetail::getBlueOrderNumber)).collect(Collectors.toList());
		}
		List<FcOutputInvoiceNnDetailDTO> fcOutputInvoiceNnDetailDTOS = BeanConvertUtil.convertList(fcOutputInvoiceNnDetails, FcOutputInvoiceNnDetailDTO.class);
		fcOutputInvoiceDetailsDTO.setOutputInvoiceNnDetailList(fcOutputInvoiceNnDetailDTOS);
		return fcOutputInvoiceDetailsDTO;
	}

    public FcOutputInvoiceDetailDTO invoiceDetails(ApiRequest<Void> apiRequest) {
        FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(apiRequest.getDataId());
        FcOutputInvoiceDetailDTO fcOutputInvoiceDetailsDTO = new FcOutputInvoiceDetailDTO();
        BeanConvertUtil.copyProperties(fcOutputInvoice, fcOutputInvoiceDetailsDTO);
        // A paper PDF URL, when present, replaces the copied NnPdfUrl.
        if (StrUtil.isNotBlank(fcOutputInvoice.getNnPaperPdfUrl())) {
            fcOutputInvoiceDetailsDTO.setNnPdfUrl(fcOutputInvoice.getNnPaperPdfUrl());
        }

        if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
            // For a blue invoice, NotRedDeductibleMoney is kept as a non-positive balance, so
            // subtracting its negation gives what is already reversed; e.g. invoice 100 and
            // balance -30 gives 100 - 30 = 70.
            fcOutputInvoiceDetailsDTO.setYetRedDeductibleMoney(fcOutputInvoice.getInvoiceMoney().subtract(fcOutputInvoice.getNotRedDeductibleMoney().negate()));
        }

        //获取蓝字发票NN信息
        if (fcOutputInvoiceDetailsDTO.getBlueInvoiceId() != null) {
            // A stored blue invoice id is expected to exist; a missing row makes the reads below
            // throw.
            FcOutputInvoice outputInvoice = fcOutputInvoiceService.getById(fcOutputInvoiceDetailsDTO.getBlueInvoiceId());
            fcOutputInvoiceDetailsDTO.setBlueNnInvoiceTime(outputInvoice.getNnInvoiceTime());
            fcOutputInvoiceDetailsDTO.setBlueIsManual(outputInvoice.getIsManual());
            fcOutputInvoiceDetailsDTO.setBlueIsVirtual(outputInvoice.getIsVirtual());
        }

        // 纳税人识别号脱敏
        if (StrUtil.isNotBlank(fcOutputInvoice.getTaxpayerIdentificationNo())) {
            // The taxpayer number is masked with four characters kept at each end; the raw value
            // still remains in the copied fields.
            fcOutputInvoiceDetailsDTO.setTaxpayerIdentificationNoStr(
                    StringUtil.desensitized(fcOutputInvoice.getTaxpayerIdentificationNo(), 4, 4, "*"));
        }

        // 收票人邮箱脱敏
        if (StrUtil.isNotBlank(fcOutputInvoice.getEmail())) {
            fcOutputInvoiceDetailsDTO.setEmailStr(DesensitizedUtil.email(fcOutputInvoice.getEmail()));
        }

        // 收票人手机脱敏
        if (StrUtil.isNotBlank(fcOutputInvoice.getReceiverPhone())) {
            fcOutputInvoiceDetailsDTO.setReceiverPhoneStr(DesensitizedUtil.fixedPhone(fcOutputInvoice.getReceiverPhone()));
        }

        // 开票人电话脱敏
        if (StrUtil.isNotBlank(fcOutputInvoice.getInvoicePhone())) {
            fcOutputInvoiceDetailsDTO.setInvoicePhoneStr(DesensitizedUtil.fixedPhone(fcOutputInvoice.getInvoicePhone()));
        }

        // 手工发票则将电子发票地址换成私有预签名地址
        if (StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsManual()) &&
                StrUtil.isNotBlank(fcOutputInvoice.getNnPdfUrl())) {
            // For manual invoices the stored PDF path becomes a private presigned URL, used for
            // both PDF and OFD, and the picture URL is cleared. If no URL comes back, the stored
            // addresses are left as they are.
            List<OssUrlVO> ossUrlVOS = scAdapter.generatePrivatePreassignedUrl(CollUtil.newArrayList(fcOutputInvoice.getNnPdfUrl()));
            if (CollUtil.isNotEmpty(ossUrlVOS)) {
                String url = ossUrlVOS.get(0).getIntactUrl();
                fcOutputInvoiceDetailsDTO.setNnPdfUrl(url);
                fcOutputInvoiceDetailsDTO.setNnOfdUrl(url);
                fcOutputInvoiceDetailsDTO.setNnPictureUrl(null);
            }
        }
        return fcOutputInvoiceDetailsDTO;
    }

    public void deleteOutputInvoice(ApiRequest<FcOutputInvoiceIdsDTO> apiRequest) {
        List<FcOutputInvoice> fcOutputInvoices = fcOutputInvoiceService.list(new QueryWrapper<FcOutputInvoice>().lambda()
                .in(FcOutputInvoice::getId, apiRequest.getJsonData().getIds())
                .eq(FcOutputInvoice::getIsDelete, false));
        List<FcOutputInvoice> fcOutputInvoiceList = new ArrayList<>();
        List<FcOutputInvoiceExpenseDetail> outputInvoiceExpenseDetails = new ArrayList<>();
        for (FcOutputInvoice fcOutputInvoice : fcOutputInvoices) {
            // Every selected invoice is checked before anything is written, so one invoice in a
            // bad state aborts the whole batch with its code in the message.
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(fcOutputInvoice.getStatus()) ||
                            FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getStatus()),
                    fcOutputInvoice.getCode() + "“发票状态”为以下状时才可执行此操作：未开票, 申请开票失败");
            Assert.isTrue(!FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue().equals(fcOutputInvoice.getBillStatus()) &&
                            !FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue().equals(fcOutputInvoice.getBillStatus()),
                    fcOutputInvoice.getCode() + "红字信息表状态为已申请或申请中,红字信息表不可删除");
            //发票主表
            fcOutputInvoice.setIsDelete(IsDeleteEnum.ENABLE.getCode());
            fcOutputInvoiceList.add(fcOutputInvoice);
            //红票信息冲减
            if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType())) {
                // The red invoice must carry a blue invoice id that still resolves, otherwise
                // getById yields null and the next line throws.
                FcOutputInvoice outputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
                // Deleting a red invoice adds its amount back onto the blue invoice's remaining
                // balance, undoing the offset it made; the blue invoice is saved in the same batch
                // as the deleted rows.
                outputInvoice.setNotRedDeductibleMoney(outputInvoice.getNotRedDeductibleMoney().add(fcOutputInvoice.getInvoiceMoney()));
                fcOutputInvoiceList.add(outputInvoice);
            }
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailBiz.covertDelete(fcOutputInvoice);
            outputInvoiceExpenseDetails.addAll(fcOutputInvoiceExpenseDetails);
        }
        // Invoices and their expense details are written together in one batch call; the expense
        // ids are read only afterwards, from the details that covertDelete returned.
        fcOutputInvoiceService.updateBatch(fcOutputInvoiceList, outputInvoiceExpenseDetails, null);

        List<Long> fcArExpenseIdList = outputInvoiceExpenseDetails.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
        List<FcArExpense> fcArExpenseList = fcArExpenseService.listByIds(fcArExpenseIdList);
        // Source bill numbers are de-duplicated, because several expense details can point at the
        // same bill and each should be sent only once.
        List<String> removeNo = fcArExpenseList.stream().map(FcArExpense::getSourceBillNo).distinct().collect(Collectors.toList());
        // covertMq receives both the deleted invoices and any restored blue invoices.
        covertMq(CollUtil.newArrayList(fcOutputInvoiceList), removeNo);
    }

    public void billingInvoice(FcOutputInvoice fcOutputInvoice, List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails) {
        if (CollUtil.isEmpty(fcOutputInvoiceNnDetails)) {
            // When the caller passes no detail lines, the stored, non-deleted lines of this
            // invoice are used.
            fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                    .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                    .eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
        }

        // Detail lines with a null amount count as zero, and the sum must equal the header amount
        // under BigDecimalUtils.equal, so a mismatch stops the request before anything is sent.
        BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream().filter(s->s.getInvoiceMoney() != null)
                .map(FcOutputInvoiceNnDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
        Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney()), "申请开票金额要与明细总开票金额一致");
        //转换发票明细
        BillingNewDTO billingNewDTO = nnBiz.convertBillingInvoice(fcOutputInvoice, fcOutputInvoiceNnDetails);
        //发起发票申请
        ApiResponse<String> apiResponse;
        // Invoicing method TWO goes through the SaaS billing endpoint; every other value,
        // including null, uses the standard one.
        if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
            apiResponse = ticAdapter.saasRequestBillingNew(billingNewDTO);
        }else {
            apiResponse = ticAdapter.requestBillingNew(billingNewDTO);
        }

        // The invoice is only changed in memory here; the caller has to save it. On success the
        // serial number is kept so the status can be followed up later, and on failure the remote
        // message is kept in NnMsg.
        if (apiResponse.isSuccess()) {
            fcOutputInvoice.setNnSerialNo(apiResponse.getContent());
            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue());
            fcOutputInvoice.setApplyStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_SUCCESS.getValue());
        } else {
            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue());
            fcOutputInvoice.setApplyStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue());
            fcOutputInvoice.setNnMsg(apiResponse.getDesc());
        }
    }

    public ApiResponse<Object> batchInvoiceFinancialConfirm(QueryDynamicFormDataRequest queryDataRequest) {
        // 封装请求内看是否有id,有则不需要查询列表
        List<SearchCondition> searchConditionList = queryDataRequest.getJsonData().getSearchCondition();
        FcOutputInvoiceQueryDTO fcOutputInvoiceQueryDTO = covertSearchCondition(searchConditionList);
        SearchCondition idCondition = getSearchCondition(searchConditionList, "id");
        List<Long> ids = CollUtil.newArrayList();
        if (idCondition != null) {
            String searchValue = idCondition.getSearchValue();
            String[] split = searchValue.split(",");
            for (String s : split) {
                // Explicit ids arrive as a comma-separated string; a blank or non-numeric part
                // makes Long.parseLong throw.
                ids.add(Long.parseLong(s));
            }
            // The id condition is taken out of the list, so the dynamic-table query later filters
            // on the other conditions only.
            searchConditionList.remove(idCondition);
        }
        if (CollUtil.isEmpty(ids) && fcOutputInvoiceQueryDTO != null){
            //按内部、非内部分别查询
            List<Long> idList = CollUtil.newArrayList();
            // Internal and non-internal expense details are looked up separately and their invoice
            // ids are merged; duplicates are removed when joined below.
            fcOutputInvoiceQueryDTO.setIsInternal(FcCommonEnum.YesOrNoEnum.YES.getValue());
            idList.addAll(fcOutputInvoiceExpenseDetailService.selectExpenseDetailList(fcOutputInvoiceQueryDTO));
            fcOutputInvoiceQueryDTO.setIsInternal(FcCommonEnum.YesOrNoEnum.NO.getValue());
            idList.addAll(fcOutputInvoiceExpenseDetailService.selectExpenseDetailList(fcOutputInvoiceQueryDTO));
            if (CollUtil.isEmpty(idList)){
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("id");
                // When nothing matches, an id of -1 is added as an IN condition so that the grid
                // query returns no rows instead of ignoring the filter.
                searchCondition.setSearchValue("-1");
                searchCondition.setSearchType(SearchType.IN);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            }else {
                String fcOutputInvoiceIdList = idList.stream().map(String::valueOf).distinct().collect(Collectors.joining(","));
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("id");
                searchCondition.setSearchValue(fcOutputInvoiceIdList);
                searchCondition.setSearchType(SearchType.IN);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            }
        }
        CommonSearchRequest commonSearchRequest = queryDataRequest.getJsonData();
        // Paging defaults to page 1 of 20 only when both index and size are missing.
        if (commonSearchRequest.getPageIndex() == null && commonSearchRequest.getPageSize() == null) {
            commonSearchRequest.setPageIndex(1L);
            commonSearchRequest.setPageSize(20L);
        }
        List<Long> fcOutputInvoiceIdList;
        if (CollUtil.isEmpty(ids)){
            // 查询所有数据
            CommonSearchRequest searchRequest = new CommonSearchRequest();
            BeanUtil.copyProperties(commonSearchRequest, searchRequest);
            // The first query only learns the total count; the second query reuses the copied
            // request with the page size set to that total, so every matching id is fetched in one
            // page.
            ApiResponse<PageResponse<JSONObject>> pageResponseApiResponse = baseDynamicTableApi.queryGridDynamicFormData(queryDataRequest);
            // With an empty first page the whole operation stops with the same "no records"
            // message used below.
            Assert.isTrue(CollUtil.isNotEmpty(pageResponseApiResponse.getContent().getRecords()), "当前无可操作记录");
            searchRequest.setPageSize(pageResponseApiResponse.getContent().getTotalNum());
            queryDataRequest.setJsonData(searchRequest);
            ApiResponse<PageResponse<JSONObject>> apiResponse = baseDynamicTableApi.queryGridDynamicFormData(queryDataRequest);
            fcOutputInvoiceIdList = apiResponse.getContent().getRecords().stream().
                    map(item -> item.getLong("id")).
                    collect(Collectors.toList());
        }else {
            fcOutputInvoiceIdList = ids;
        }

        // This guards the explicit-id path as well.
        Assert.isTrue(CollUtil.isNotEmpty(fcOutputInvoiceIdList), "当前无可操作记录");
        // 调用财务确认方法
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        BasicBatchDto basicBatchDto = new BasicBatchDto();
        basicBatchDto.setIds(fcOutputInvoiceIdList);
        // The confirmation runs asynchronously under the current login user; the response returned
        // is the one from that handler.
        return fcOutputInvoiceFinancialConfirmBiz.basicBatchHandleAsync(basicBatchDto, user);
    }

	public FcBasicsBatchVO batchInvoiceRedConfirm(ApiRequest<FcOutputInvoiceIdsDTO> apiRequest) {
		FcOutputInvoiceIdsDTO jsonData = apiRequest.getJsonData();
		List<String> lockKeyList = new ArrayList<>();
		List<RedisReentrantLock> lockList = new ArrayList<>();
		try {
			// A lock is taken for every requested id before anything is read. If any id is already
			// locked, FcRedisLockUtil.lock throws and the whole batch is rejected. The finally
			// block then releases only the locks acquired so far.
			for (Long id : jsonData.getIds()) {
				final String lockKey = "fc:output_invoice:id:" + id;
				final RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作，请稍后重试！");
				lockKeyList.add(lockKey);
				lockList.add(lock);
			}
			// Deleted or unknown ids are simply absent here. They count as neither success nor
			// error, so total can be smaller than the number of ids requested.
			List<FcOutputInvoice> fcOutputInvoiceList = fcOutputInvoiceService.list(new QueryWrapper<FcOutputInvoice>()
					.lambda().in(FcOutputInvoice::getId, jsonData.getIds())
					.eq(FcOutputInvoice::getIsDelete, false));
			// All detail rows for the batch are loaded in one query and grouped per invoice in
			// memory below.
			List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>()
					.lambda().in(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, jsonData.getIds())
					.eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
			FcBasicsBatchVO fcBasicsBatchVO = new FcBasicsBatchVO();
			List<ErrorMessage> errorMessageList = CollUtil.newArrayList();
			List<Long> successIdList = CollUtil.newArrayList();
			for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
				// Rows with a null invoiceMoney are skipped, so an invoice with no usable details
				// sums to zero.
				BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream()
						.filter(s -> s.getInvoiceMoney() != null && ObjectUtil.equal(s.getFcOutputInvoiceId(), fcOutputInvoice.getId()))
						.map(FcOutputInvoiceNnDetail::getInvoiceMoney)
						.reduce(BigDecimal.ZERO, BigDecimal::add);
				// The first failing check records one error for the invoice and skips it, so each
				// invoice appears at most once in errorMessageList. Invoices that pass are updated
				// one by one. This is not all-or-nothing: earlier successes stay even if a later
				// invoice fails.
				if (!BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney())) {
					ErrorMessage errorMessage = new ErrorMessage();
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("申请开票金额要与明细总开票金额一致");
					errorMessageList.add(errorMessage);
					continue;
				}
				if (!InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType())) {
					ErrorMessage errorMessage = new ErrorMessage();
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("发票类型”为“红票”才可申请红字确认单");
					errorMessageList.add(errorMessage);
					continue;
				}
				if (!StrUtil.equals(InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
					ErrorMessage errorMessage = new ErrorMessage();
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("“开票方式”为“数电”才可申请红字确认单");
					errorMessageList.add(errorMessage);
					continue;
				}
				if (!StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.NO.getValue(), fcOutputInvoice.getIsBuyerApplyConfirmationForm())) {
					ErrorMessage errorMessage = new ErrorMessage();
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("“购方已申请红字确认单”为“否”才可申请红字确认单");
					errorMessageList.add(errorMessage);
					continue;
				}
				// Only the not-applied, apply-failed or NINE bill states may move to APPLYING.
				if (!(InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus())
						|| InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus())
						|| InvoiceBillStatusEnum.NINE.getValue().equals(fcOutputInvoice.getBillStatus()))) {
					ErrorMessage errorMessage = new ErrorMessage();
					errorMessage.setId(fcOutputInvoice.getId().toString());
					errorMessage.setBillNo(fcOutputInvoice.getCode());
					errorMessage.setMessage("“红字专票申请状态”为“未申请”或“申请失败”或“作废”才可申请红字确认单");
					errorMessageList.add(errorMessage);
					continue;
				}
				// A fresh entity carrying only id and billStatus is used so that updateById writes
				// just those columns.
				FcOutputInvoice updateFcOutputInvoice = new FcOutputInvoice();
				updateFcOutputInvoice.setId(fcOutputInvoice.getId());
				updateFcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.APPLYING.getValue());
				fcOutputInvoiceService.updateById(updateFcOutputInvoice);
				InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--批量申请红字确认单", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "批量申请红字确认单");
				successIdList.add(fcOutputInvoice.getId());
			}
			// Error ids come from the error messages. Because of the continue after each error,
			// errorTotal + successTotal == total.
			List<String> ids = errorMessageList.stream().map(FcBasicsBatchVO.ErrorMessage::getId).collect(Collectors.toList());
			fcBasicsBatchVO.setErrorIds(ids);
			fcBasicsBatchVO.setErrorTotal(ids.size());
			fcBasicsBatchVO.setSuccessTotal(successIdList.size());
			fcBasicsBatchVO.setTotal(fcOutputInvoiceList.size());
			fcBasicsBatchVO.setErrorMessageList(errorMessageList);
			return fcBasicsBatchVO;
		} catch (Exception e) {
			// Validation failures surface as IllegalArgumentException (Assert.isTrue) and are
			// rethrown without an error log. Any other exception is logged and then rethrown.
			if (!(e instanceof IllegalArgumentException)) {
				log.error("Invoice.batchInvoiceRedConfirm.billingInvoice Error:", e);
			}
			throw e;
		} finally {
			// Each lock is paired with the key at the same index. If locking fails partway, only
			// the locks already acquired are released.
			if (CollUtil.isNotEmpty(lockList)) {
				for (int i = 0; i < lockList.size(); i++) {
					FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
				}
			}
		}
	}

	public void batchBillingInvoice(ApiRequest<FcOutputInvoiceIdsDTO> apiRequest) {
		FcOutputInvoiceIdsDTO jsonData = apiRequest.getJsonData();
		// The invoices are read before the locks are taken, so the status checks below see data
		// loaded outside the lock.
		List<FcOutputInvoice> fcOutputInvoices = fcOutputInvoiceService.list(new QueryWrapper<FcOutputInvoice>()
				.lambda().in(FcOutputInvoice::getId, jsonData.getIds())
				.eq(FcOutputInvoice::getIsDelete, false));

		List<String> lockKeyList = new ArrayList<>();
		List<RedisReentrantLock> lockList = new ArrayList<>();
		try {
			// Lock keys use the same per-id format as batchInvoiceRedConfirm, so the two batch
			// operations exclude each other on any shared invoice.
			for (Long id : jsonData.getIds()) {
				final String lockKey = "fc:output_invoice:id:" + id;
				final RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作，请稍后重试！");
				lockKeyList.add(lockKey);
				lockList.add(lock);
			}
			// 校验发票状态
			List<FcOutputInvoice> outputInvoiceList = fcOutputInvoices.stream().filter(s -> !InvoiceStatusEnum.NO_INVOICED.getValue().equals(s.getStatus()) && !InvoiceStatusEnum.APPLY_FAIL.getValue().equals(s.getStatus())).collect(Collectors.toList());
			List<String> codeList = outputInvoiceList.stream().map(FcOutputInvoice::getCode).collect(Collectors.toList());
			Assert.isTrue(CollUtil.isEmpty(outputInvoiceList), codeList + "未开票状态或申请开票失败状态 才能申请开票");
			//数电发票不能是红票
			List<String> code = fcOutputInvoices.stream().filter(s -> StrUtil.equals(InvoicingMethodEnum.TWO.getValue(), s.getInvoicingMethod()) && StrUtil.equals(InvoiceTypeEnum.RED.getValue(), s.getInvoiceType())).map(FcOutputInvoice::getCode).collect(Collectors.toList());
			Assert.isTrue(CollUtil.isEmpty(code), code + "数电红票不可批量申请开票");
			// 已签失败的不能再次开票
			List<FcOutputInvoice> list = fcOutputInvoices.stream().filter(s -> InvoiceNNStatusEnum.SIGN_FAIL.getValue().equals(s.getNnStatus())).collect(Collectors.toList());
			List<String> failCodes = list.stream().map(FcOutputInvoice::getCode).collect(Collectors.toList());
			Assert.isTrue(CollUtil.isEmpty(list), failCodes + "诺诺开票成功签章失败不能重新开票,请联系诺诺运营人员");
			//根据开票方式校验
			List<String> emailCode = fcOutputInvoices.stream().filter(item -> StrUtil.equals(InvoicingMethodEnum.TWO.getValue(), item.getInvoicingMethod()) && StrUtil.isBlank(item.getEmail())).map(FcOutputInvoice::getCode).collect(Collectors.toList());
			Assert.isTrue(CollUtil.isEmpty(emailCode), emailCode + "电子邮箱为空，请补充发票的电子邮箱信息，再申请开票");
			// 如果发票是红票且发票种类为增值税专用发票 则需先申请红字单
			List<FcOutputInvoice> invoiceList = fcOutputInvoices.stream().filter(s -> InvoiceTypeEnum.RED.getValue().equals(s.getInvoiceType()) && InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(s.getInvoiceLine()) && !InvoiceBillStatusEnum.HAVE_APPLIED.getValue().equals(s.getBillStatus())).collect(Collectors.toList());
			List<String> invoiceCodeList = invoiceList.stream().map(FcOutputInvoice::getCode).collect(Collectors.toList());
			Assert.isTrue(CollUtil.isEmpty(invoiceList), invoiceCodeList.toString() + "增值税专用发票必须先申请红字信息表编号成功方可申请开红票");

			gateWayWebAuthService.getCurrentLoginUserInfo();
			List<String> codes = new ArrayList<>();
			for (FcOutputInvoice fcOutputInvoice : fcOutputInvoices) {
				// Status and nnMsg are changed only on the in-memory entities. They are persisted
				// together by updateBatchById, which runs only after every per-invoice check has
				// passed.
				fcOutputInvoice.setStatus(InvoiceStatusEnum.INVOICED_ING.getValue());
				fcOutputInvoice.setNnMsg("");
				List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>()
						.lambda().eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
						.eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
				if (InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
					// Only blue invoices require each detail's tax-included amount to be strictly
					// positive. For example, a line of 0 or -5 is rejected.
					List<String> nameList = fcOutputInvoiceNnDetails.stream().filter(item -> BigDecimalUtils.lessEqual(item.getTaxIncludedAmount(), new BigDecimal("0"))).map(FcOutputInvoiceNnDetail::getGoodsName).collect(Collectors.toList());
					Assert.isTrue(CollUtil.isEmpty(nameList), "系统发票号:" + fcOutputInvoice.getCode() + " " + nameList + "开票金额含税必须大于0");
				}
				BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream()
						.filter(s -> s.getInvoiceMoney() != null)
						.map(FcOutputInvoiceNnDetail::getInvoiceMoney)
						.reduce(BigDecimal.ZERO, BigDecimal::add);
				// The detail total must match the header invoiceMoney. For example, details of 60
				// and 40 require a header of 100.
				Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney()), fcOutputInvoice.getCode() + "申请开票金额要与明细总开票金额一致");
				// Oversized invoices are collected rather than asserted one at a time, so a single
				// error lists every code above 2000 lines.
				int nnDetailSize = fcOutputInvoiceNnDetailBiz.getNnDetailSize(fcOutputInvoiceNnDetails);
				if (nnDetailSize > 2000) {
					codes.add(fcOutputInvoice.getCode());
				}

			}
			Assert.isTrue(CollUtil.isEmpty(codes), codes + "开票明细折扣行与被折扣行总计不能超过2000行, 请手动拆票");

			fcOutputInvoiceService.updateBatchById(fcOutputInvoices);
			for (FcOutputInvoice fcOutputInvoice : fcOutputInvoices) {
				InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--批量申请开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "申请开票");
			}

		} catch (Exception e) {
			if (!(e instanceof IllegalArgumentException)) {
				log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
			}
			throw e;
		} finally {
			if (CollUtil.isNotEmpty(lockList)) {
				for (int i = 0; i < lockList.size(); i++) {
					FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
				}
			}
		}
	}


    /**
     * @description: 发票申请定时, 查询申请失败的发票
     */
    public void batchApplyInvoice() {
        // Handles at most 20 invoices per run, taking the first page only. Invoices still in
        // progress whose apply status is failed or not yet set are picked up again on a later run.
        Page<FcOutputInvoice> page = fcOutputInvoiceService.page(new Page<>(1, 20), new QueryWrapper<FcOutputInvoice>().lambda()
                .eq(FcOutputInvoice::getStatus, FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue())
                .and(wrapper -> wrapper.eq(FcOutputInvoice::getApplyStatus, FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue()).or()
                        .isNull(FcOutputInvoice::getApplyStatus))
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        // With nothing to retry, the job returns before taking any lock.
        if (CollUtil.isEmpty(page.getRecords())) {
            return;
        }
        List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();
        try {
            // Locks are taken one by one, and each is added to the lists only after it succeeds.
            // If a later lock fails, the finally block releases only the locks already held. Both
            // lists stay index-aligned for unlocking.
            for (FcOutputInvoice fcOutputInvoice : page.getRecords()) {
                // Uses the same key per invoice id as other billing paths, so a manual billing of
                // the same invoice cannot run alongside this job.
                String lockKey = "fc:output_invoice:output_invoice_billing:" + fcOutputInvoice.getId();
                RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作，请稍后重试！");
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }
            nnBiz.billingNn(page.getRecords());
            // Only invoices whose status falls in this list have their linked order invoice apply
            // records converted and updated.
            List<String> status = CollUtil.newArrayList(FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue());
            // Reads each record's status after billingNn has run, so it relies on billingNn
            // changing the status on the same objects in page.getRecords().
            List<Long> fcOutputInvoiceIdList = page.getRecords().stream().filter(item -> status.contains(item.getStatus())).map(FcOutputInvoice::getId).collect(Collectors.toList());
            if (CollUtil.isEmpty(fcOutputInvoiceIdList)) {
                return;
            }
            // The apply records are fetched by output invoice id, converted in place, saved in one
            // batch and then passed to covertFailMq. The MQ step runs only after the batch update.
            List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.selectByFcOutputInvoiceId(fcOutputInvoiceIdList);
            for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
                fcOrderInvoiceApplyBiz.convertResult(fcOrderInvoiceApply);
            }
            fcOrderInvoiceApplyService.updateBatchById(fcOrderInvoiceApplyList);
            fcOrderInvoiceApplyBiz.covertFailMq(fcOrderInvoiceApplyList);
        } catch (Exception e) {
            // Assertion failures (IllegalArgumentException, e.g. from a lock that could not be
            // taken) are rethrown without an error log.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            // Rethrows after logging, so the caller sees the original exception and the finally
            // block still releases every lock taken so far.
            throw e;
        } finally {
            // Runs on every exit path, including the early return when no apply records need
            // updating, so no lock outlives the job.
            if (CollUtil.isNotEmpty(lockList)) {
                for (int i = 0; i < lockList.size(); i++) {
                    FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException on the first rule that fails. The invoice must be either not
     * yet invoiced or have a failed apply. It must not be in the sign-failed state.
     */
    private void checkBillingInvoiceParams(FcOutputInvoice item, List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails) {
        Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(item.getStatus()) || FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue().equals(item.getApplyStatus()),
                "未开票状态或开票申请失败 才能申请开票");
        Assert.isTrue(!FcOutputInvoiceEnum.InvoiceNNStatusEnum.SIGN_FAIL.getValue().equals(item.getNnStatus()), "诺诺开票成功签章失败不能重新开票,请联系诺诺运营人员");

        // A red VAT special invoice also needs its bill status to be HAVE_APPLIED before it can be
        // issued.
        if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(item.getInvoiceType()) && FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(item.getInvoiceLine())) {
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue().equals(item.getBillStatus()), "增值税专用发票必须先申请红字信息表编号成功方可申请开红票");
        }

        //蓝票明细的含税开票金额必须大于0
        if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(item.getInvoiceType())) {
            // Collects the goods names of every blue detail whose tax-included amount is zero or
            // less, so one message lists them all. Example: details of 100 and 0 produce a list
            // with only the second name.
            List<String> nameList = fcOutputInvoiceNnDetails.stream().filter(fcOutputInvoiceNnDetail -> BigDecimalUtils.lessEqual(fcOutputInvoiceNnDetail.getTaxIncludedAmount(), new BigDecimal("0"))).map(FcOutputInvoiceNnDetail::getGoodsName).collect(Collectors.toList());
            Assert.isTrue(CollUtil.isEmpty(nameList), nameList + "开票金额含税必须大于0");
        }

        // For invoicing method TWO, an email is required and the message names the invoice title.
        if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), item.getInvoicingMethod())) {
            Assert.isTrue(StrUtil.isNotBlank(item.getEmail()), "发票抬头为【" + item.getInvoiceTitle() + "】的发票信息中发票电子邮箱为空，请补充发票的电子邮箱信息，再申请开票");
        }
    }

    /**
     * Matches each returned result to a local invoice by NnSerialNo. A result whose serial number
     * is not in outputInvoiceList makes get(0) throw. If several invoices share a serial number,
     * only the first is updated.
     */
    private List<FcOutputInvoice> updateQueryInvoiceResult(List<String> nnSerialNoList, List<FcOutputInvoice> outputInvoiceList, CompanyVO companyVO) {
        QueryInvoiceResultDTO queryInvoiceResultDTO = new QueryInvoiceResultDTO();
        queryInvoiceResultDTO.setIsOfferInvoiceDetail("1");
        queryInvoiceResultDTO.setSerialNos(nnSerialNoList);
        queryInvoiceResultDTO.setAppKey(companyVO.getAppKey());
        queryInvoiceResultDTO.setAppSecret(companyVO.getAppSecret());
        queryInvoiceResultDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
        // The invoice line sent in the query is taken from the first invoice only, so every
        // invoice in the list is expected to share one invoice line.
        queryInvoiceResultDTO.setInvoiceLine(FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue().equals(outputInvoiceList.get(0).getInvoiceLine()) ? "p" : "s");

        List<ResultVO> resultVOS = ticAdapter.queryInvoiceResult(queryInvoiceResultDTO);
        List<FcOutputInvoice> invoiceList = new ArrayList<>();
        for (ResultVO resultVO : resultVOS) {
            List<FcOutputInvoice> fcOutputInvoices = outputInvoiceList.stream().filter(s -> s.getNnSerialNo().equals(resultVO.getSerialNo())).collect(Collectors.toList());
            FcOutputInvoice fcOutputInvoice = fcOutputInvoices.get(0);
            fcOutputInvoice.setNnStatus(resultVO.getStatus());
            fcOutputInvoice.setNnStatusMsg(resultVO.getStatusMsg());
            // The local status changes only while the invoice is in progress, voiding, or failed.
            // In any other state, only the NN status fields are refreshed, but the invoice is
            // still returned for saving.
            if (FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue().equals(fcOutputInvoice.getStatus())
                    || FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED_ING.getValue().equals(fcOutputInvoice.getStatus())
                    || FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue().equals(fcOutputInvoice.getStatus())) {
                // On result status 2, a voiding invoice goes back to INVOICED with a void-failed
                // message. Otherwise the invoice becomes INVOICED and takes its files, numbers and
                // amounts from the result.
                if (resultVO.getStatus().equals("2")) {
                    if (FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED_ING.getValue().equals(fcOutputInvoice.getStatus())) {
                        fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
                        fcOutputInvoice.setNnMsg("作废申请:作废失败;");
                    } else {
                        fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
                        fcOutputInvoice.setNnMsg("开票结果:开票完成;");
                        fcOutputInvoice.setNnOfdUrl(resultVO.getOfdUrl());
                        fcOutputInvoice.setNnPdfUrl(resultVO.getPdfUrl());
                        fcOutputInvoice.setNnPictureUrl(resultVO.getPictureUrl());
                        if (StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue())) {
                            fcOutputInvoice.setNnPictureUrl(resultVO.getPdfUrl());
                        }
                        fcOutputInvoice.setNnPaperPdfUrl(resultVO.getPaperPdfUrl());
                        fcOutputInvoice.setInvoiceCode(resultVO.getInvoiceCode());
                        fcOutputInvoice.setInvoiceNo(resultVO.getInvoiceNo());
                        // The amounts are parsed from strings returned in the result, so an empty
                        // or non-numeric value throws NumberFormatException.
                        fcOutputInvoice.setExTaxMoney(new BigDecimal(resultVO.getExTaxAmount()));
                        fcOutputInvoice.setTaxMoney(new BigDecimal(resultVO.getTaxAmount()));
                        fcOutputInvoice.setNnInvoiceTime(DateUtil.date(resultVO.getInvoiceTime()));
                        // A full red invoice marks its blue invoice as red-rushed and resets that
                        // invoice's financial confirmation. The blue invoice is added to the
                        // returned list so the caller can save both.
                        if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
                            FcOutputInvoice blueOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
                            blueOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue());
                            blueOutputInvoice.setFinancialConfirmStatus(FcOutputInvoiceEnum.FinancialConfirmStatus.ONE.getValue());
                            blueOutputInvoice.setFinancialConfirmTime(null);
                            blueOutputInvoice.setFinancialConfirmUserId(null);
                            blueOutputInvoice.setFinancialConfirmUserName(null);
                            invoiceList.add(blueOutputInvoice);
                        }
                    }
                } else if (resultVO.getStatus().equals("22") || resultVO.getStatus().equals("24")) {
                    fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue());
                    fcOutputInvoice.setNnMsg("开票结果:" + resultVO.getFailCause() + ";");
                } else if (resultVO.getStatus().equals("3")) {
                    fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue());
                    fcOutputInvoice.setNnMsg("作废结果:作废成功;");
                }
            }
            invoiceList.add(fcOutputInvoice);
        }
        return invoiceList;
    }

    /**
     * Same mapping as updateQueryInvoiceResult, but a failed response throws with its description
     * first. For a successful result it also stores the electronic invoice numbers and the invoice
     * kind.
     */
    private List<FcOutputInvoice> updateSaasQueryInvoiceResult(List<String> nnSerialNoList, List<FcOutputInvoice> outputInvoiceList, CompanyVO companyVO) {
        QueryInvoiceResultDTO queryInvoiceResultDTO = new QueryInvoiceResultDTO();
        queryInvoiceResultDTO.setIsOfferInvoiceDetail("1");
        queryInvoiceResultDTO.setSerialNos(nnSerialNoList);
        queryInvoiceResultDTO.setAppKey(companyVO.getAppKey());
        queryInvoiceResultDTO.setAppSecret(companyVO.getAppSecret());
        queryInvoiceResultDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
        queryInvoiceResultDTO.setInvoiceLine(FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue().equals(outputInvoiceList.get(0).getInvoiceLine()) ? "p" : "s");

        ApiResponse<List<InvoiceResultVO>> listApiResponse = ticAdapter.saasQueryInvoiceResult(queryInvoiceResultDTO);
        Assert.isTrue(listApiResponse.isSuccess(), listApiResponse.getDesc());
        List<InvoiceResultVO> resultVOS = listApiResponse.getContent();
        List<FcOutputInvoice> invoiceList = new ArrayList<>();
        for (InvoiceResultVO resultVO : resultVOS) {
            List<FcOutputInvoice> fcOutputInvoices = outputInvoiceList.stream().filter(s -> s.getNnSerialNo().equals(resultVO.getSerialNo())).collect(Collectors.toList());
            FcOutputInvoice fcOutputInvoice = fcOutputInvoices.get(0);
            fcOutputInvoice.setNnStatus(resultVO.getStatus());
            fcOutputInvoice.setNnStatusMsg(resultVO.getStatusMsg());
            if (FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue().equals(fcOutputInvoice.getStatus())
                    || FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED_ING.getValue().equals(fcOutputInvoice.getStatus())
                    || FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue().equals(fcOutputInvoice.getStatus())) {
                if (resultVO.getStatus().equals("2")) {
                    if (FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED_ING.getValue().equals(fcOutputInvoice.getStatus())) {
                        fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
                        fcOutputInvoice.setNnMsg("作废申请:作废失败;");
                    } else {
                        fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
                        fcOutputInvoice.setNnMsg("开票结果:开票完成;");
                        fcOutputInvoice.setNnOfdUrl(resultVO.getOfdUrl());
                        fcOutputInvoice.setNnPdfUrl(resultVO.getPdfUrl());
                        fcOutputInvoice.setNnPictureUrl(resultVO.getPictureUrl());
                        if (StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue())) {
                            fcOutputInvoice.setNnPictureUrl(resultVO.getPdfUrl());
                        }
                        fcOutputInvoice.setNnPaperPdfUrl(resultVO.getPaperPdfUrl());
                        fcOutputInvoice.setInvoiceCode(resultVO.getInvoiceCode());
                        fcOutputInvoice.setInvoiceNo(resultVO.getInvoiceNo());
                        fcOutputInvoice.setExTaxMoney(new BigDecimal(resultVO.getExTaxAmount()));
                        fcOutputInvoice.setTaxMoney(new BigDecimal(resultVO.getTaxAmount()));
                        // Unlike updateQueryInvoiceResult, the invoice time here is unboxed with
                        // longValue, so a null invoice time throws NullPointerException.
                        fcOutputInvoice.setNnInvoiceTime(DateUtil.date(resultVO.getInvoiceTime().longValue()));
                        fcOutputInvoice.setAllElectronicInvoiceNumber(resultVO.getAllElectronicInvoiceNumber());
                        fcOutputInvoice.setBlueAllElectronicInvoiceNumber(resultVO.getOldEleInvoiceNumber());
                        fcOutputInvoice.setInvoiceKind(resultVO.getInvoiceKind());
                        // For invoicing method TWO, the OFD url takes the PDF url, and both
                        // invoice code and invoice number take the full electronic invoice number.
                        if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
                            fcOutputInvoice.setNnOfdUrl(resultVO.getPdfUrl());
                            fcOutputInvoice.setInvoiceCode(resultVO.getAllElectronicInvoiceNumber());
                            fcOutputInvoice.setInvoiceNo(resultVO.getAllElectronicInvoiceNumber());
                        }
                        if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
                            FcOutputInvoice blueOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
                            blueOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue());
                            blueOutputInvoice.setFinancialConfirmStatus(FcOutputInvoiceEnum.FinancialConfirmStatus.ONE.getValue());
                            blueOutputInvoice.setFinancialConfirmTime(null);
                            blueOutputInvoice.setFinancialConfirmUserId(null);
                            blueOutputInvoice.setFinancialConfirmUserName(null);
                            invoiceList.add(blueOutputInvoice);
                        }
                    }
                } else if (resultVO.getStatus().equals("22") || resultVO.getStatus().equals("24")) {
                    fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue());
                    fcOutputInvoice.setNnMsg("开票结果:" + resultVO.getFailCause() + ";");
                } else if (resultVO.getStatus().equals("3")) {
                    fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue());
                    fcOutputInvoice.setNnMsg("作废结果:作废成功;");
                }
            }
            invoiceList.add(fcOutputInvoice);
        }
        return invoiceList;
    }


    public void applyRedInvoice(ApiRequest<FcOutputInvoiceSaveDTO> apiRequest) {
        FcOutputInvoiceSaveDTO dto = apiRequest.getJsonData();
        ApiResponse<Long> apiResponse = save(dto);
        FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(apiResponse.getContent());

        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            // 行锁:对相同id做单线程处理
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            // The lock is taken only after the save and the load, so the status check below reads
            // the invoice as it was before locking.
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试!");

            // 校验发票状态是否允许申请红字信息表
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(fcOutputInvoice.getInvoiceLine())
                    && FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType())
                    && StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue())
                    && FcCommonEnum.YesOrNoEnum.NO.getValue().equals(fcOutputInvoice.getIsDeduction())
                    && (FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus())
                    || FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus())),
                    "“发票种类”为“专票”且“发票类型”为“红票”且“是否已抵扣”为“否”且“红字专票申请状态”为“未申请”或“申请失败”才可执行此操作");

            InvoiceRedApplyDTO invoiceRedApplyDTO = covetApplyRedInvoice(fcOutputInvoice);
            InvoiceRedApplyResultVO invoiceRedApplyResultVO = ticAdapter.invoiceRedApply(invoiceRedApplyDTO);
            if (invoiceRedApplyResultVO == null) {
                // 申请状态为申请中
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue());
            } else {
                // 1:已申请
                if ("1".equals(String.valueOf(invoiceRedApplyResultVO.getBillStatus()))) {
                    // Bill status "1" is the only result that records the NN status and the bill
                    // info number; failed and pending results leave both unchanged.
                    fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue());
                    fcOutputInvoice.setNnBillStatus(String.valueOf(invoiceRedApplyResultVO.getBillStatus()));
                    fcOutputInvoice.setBillInfoNo(invoiceRedApplyResultVO.getBillInfoNo());
                    fcOutputInvoice.setNnMsg("红字信息表申请结果:" + invoiceRedApplyResultVO.getBillMessage() + ";");
                } else if (!"0".equals(String.valueOf(invoiceRedApplyResultVO.getBillStatus())) && !"3".equals(String.valueOf(invoiceRedApplyResultVO.getBillStatus()))) {
                    // 非0、1、3:申请失败
                    fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue());
                    fcOutputInvoice.setNnMsg("红字信息表申请结果:" + invoiceRedApplyResultVO.getBillMessage() + ";");
                } else {
                    // 0、3:申请中
                    fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue());
                }
            }
            // 保存申请编号
            fcOutputInvoice.setBillNo(invoiceRedApplyDTO.getBillNo());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);
            fcOutputInvoiceService.updateById(fcOutputInvoice);
            // 记录操作日志
            InnerLog.addLog(apiRequest.getDataId(), "销项发票--申请专票红字信息编码", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "申请专票红字信息编码");
            // The failure is saved and logged first and then raised, so the APPLY_FAIL state stays
            // in place for a retry while the caller still gets the NN message as an error.
            if (FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus())) {
                throw new IllegalArgumentException(fcOutputInvoice.getNnMsg());
            }
        } catch (Exception e) {
            // IllegalArgumentException comes from the Assert checks and from the failure raised
            // above, so it is passed on without an error log; anything else is logged before being
            // rethrown.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            // The lock is null when locking itself failed, and in that case there is nothing to
            // release.
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

    private InvoiceRedApplyDTO covetApplyRedInvoice(FcOutputInvoice fcOutputInvoice) {
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
        Assert.notNull(companyVO, "查询所属公司信息失败");
        Assert.isTrue(StrUtil.isNotBlank(companyVO.getGoldenTaxDisc()), "公司金税盘号不能为空");

        InvoiceRedApplyDTO invoiceRedApplyDTO = new InvoiceRedApplyDTO();
        invoiceRedApplyDTO.setId(fcOutputInvoice.getId().toString());
        // The application number is the company's golden tax disc number plus a yyMMddHHmmss
        // timestamp, so two applications for the same company within one second get the same
        // number.
        invoiceRedApplyDTO.setBillNo(companyVO.getGoldenTaxDisc() + DateUtil.format(new Date(), "yyMMddHHmmss"));
        invoiceRedApplyDTO.setBuyerName(fcOutputInvoice.getSettlement());
        invoiceRedApplyDTO.setBuyerTaxNo(fcOutputInvoice.getTaxpayerIdentificationNo());
        // The invoice line is always sent as "s", in line with the special-invoice check in
        // applyRedInvoice.
        invoiceRedApplyDTO.setInvoiceLine("s");
        invoiceRedApplyDTO.setOriInvoiceCode(fcOutputInvoice.getBlueInvoiceCode());
        invoiceRedApplyDTO.setOriInvoiceNumber(fcOutputInvoice.getBlueInvoiceNo());
        invoiceRedApplyDTO.setAppKey(companyVO.getAppKey());
        invoiceRedApplyDTO.setAppSecret(companyVO.getAppSecret());
        invoiceRedApplyDTO.setSellerName(companyVO.getCompanyName());
        invoiceRedApplyDTO.setSellerTaxNo(companyVO.getTaxpayerIdentificationNo());
        invoiceRedApplyDTO.setProductOilFlag("0");
        invoiceRedApplyDTO.setExtensionNumber(companyVO.getExtensionNumber());

        // The details query has no isDelete filter, so any soft-deleted details for this invoice
        // also count toward the totals and the lines sent.
        List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService
                .list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                        .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                );

        // 统计总税额
        BigDecimal totalTax = fcOutputInvoiceNnDetails.stream()
                .map(FcOutputInvoiceNnDetail::getTax)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // The totals are sent as double, while each detail line below sends its amounts as exact
        // BigDecimal strings.
        invoiceRedApplyDTO.setTaxAmount(totalTax.doubleValue());
        // 统计总不含税金额
        BigDecimal totalTaxExcludedAmount = fcOutputInvoiceNnDetails.stream()
                .map(FcOutputInvoiceNnDetail::getTaxExcludedAmount)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        invoiceRedApplyDTO.setTaxExcludedAmount(totalTaxExcludedAmount.doubleValue());

        List<InvoiceRedApplyDetailDTO> invoiceRedApplyDetailDTOS = new ArrayList<>();
        for (FcOutputInvoiceNnDetail  outputInvoiceNnDetail : fcOutputInvoiceNnDetails) {
            InvoiceRedApplyDetailDTO dto = new InvoiceRedApplyDetailDTO();
            // The bean copy runs first; the tax rate and the two amounts are then set again, which
            // overrides any copied values of the same name.
            BeanConvertUtil.copyProperties(outputInvoiceNnDetail, dto);
            dto.setTaxRate(FcOutputInvoiceEnum.InvoiceTaxRateEnum.getInvoiceTaxRateDesc(outputInvoiceNnDetail.getTaxRate()));
            dto.setWithTaxFlag("true");
            // 不含税金额
            dto.setTaxExcludedAmount(outputInvoiceNnDetail.getTaxExcludedAmount().toString());
            // 税额
            dto.setTaxAmount(outputInvoiceNnDetail.getTax().toString());
            invoiceRedApplyDetailDTOS.add(dto);
        }
        invoiceRedApplyDTO.setInvoiceRedApplyDetails(invoiceRedApplyDetailDTOS);

        return invoiceRedApplyDTO;
    }


    /**
     * 判断原始单据是否存在
     */
    private FcOutputInvoice checkFcOutputInvoiceId(long dataId) {
        // save returns the id in the response content, and it is unboxed into a long here, so a
        // null content throws before this check is reached.
        Assert.isTrue(dataId > 0, "发票id不能为空");
        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(dataId);
        Assert.isTrue(fcOutputInvoice != null, "销项发票不存在");
        // A row flagged as deleted is reported with the same "does not exist" message as a missing
        // row.
        Assert.isTrue(IsDeleteEnum.DISABLE.getCode().equals(fcOutputInvoice.getIsDelete()), "销项发票不存在");
        return fcOutputInvoice;
    }

    /**
     * 检查蓝票对应红票是否红字信息表已存在
     */
    public void checkRedInvoice(ApiRequest<FcOutputInvoiceSaveDTO> apiRequest) {
        // The incoming DTO is saved before any checks, so that save stays in place even when a
        // later check fails.
        FcOutputInvoiceSaveDTO dto = apiRequest.getJsonData();
        ApiResponse<Long> apiResponse = save(dto);

        FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(apiResponse.getContent());
        // 1、校验发票状态
        Assert.isTrue(FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(fcOutputInvoice.getInvoiceLine())
                && StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue())
                && FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType())
                && FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcOutputInvoice.getIsDeduction())
                && (FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus())
                || FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus())),
                "“发票种类”为“专票”且“发票类型”为“红票”且“是否已抵扣”为“是”且.“红字专票申请状态”为“未申请”才可执行此操作");
        // 2、查询红字信息表
        InvoiceRedQueryVO invoiceRedQueryVO = invoiceRedQuery(fcOutputInvoice);
        // Any code other than E0000 is raised with the query's own description as the message.
        if (!"E0000".equals(invoiceRedQueryVO.getCode())) {
            throw new IllegalArgumentException(invoiceRedQueryVO.getDescribe());
        }

        // Always true when reached, because the check above has already thrown for any other code,
        // so the block runs for every query that gets past it.
        if ("E0000".equals(invoiceRedQueryVO.getCode())) {
            Assert.isTrue(CollUtil.isNotEmpty(invoiceRedQueryVO.getResult()), "查无红字信息表");
            // 校验返回的红字专票信息和当前的红票信息是否一致,
            InvoiceRedQueryResultVO invoiceRedQueryResultVO = invoiceRedQueryVO.getResult().get(0);
            String oriInvoiceCode = invoiceRedQueryResultVO.getOriInvoiceCode();
            String oriInvoiceNumber = invoiceRedQueryResultVO.getOriInvoiceNumber();

            String taxExcludedAmount = invoiceRedQueryResultVO.getTaxExcludedAmount();
            String taxAmount = invoiceRedQueryResultVO.getTaxAmount();
            // Only bill status "1" from the red-letter query counts as applied; any other status
            // stops here, and its bill message becomes the error text.
            Assert.isTrue("1".equals(invoiceRedQueryResultVO.getBillStatus()), "红字信息表状态:" + invoiceRedQueryResultVO.getBillMessage());
            Assert.isTrue(fcOutputInvoice.getBlueInvoiceNo().equals(oriInvoiceNumber), "红字信息表对应蓝票号码为:" + oriInvoiceNumber + "与当前蓝票号码不一致");
            Assert.isTrue(fcOutputInvoice.getBlueInvoiceCode().equals(oriInvoiceCode), "红字信息表对应蓝票代码为:" + oriInvoiceCode + "与当前蓝票代码不一致");

            // 红字信息表的不含税额+税额需与红票开票金额一致
            BigDecimal amount = new BigDecimal(taxExcludedAmount).add(new BigDecimal(taxAmount));
            Assert.isTrue(BigDecimalUtils.equal(fcOutputInvoice.getInvoiceMoney(), amount), "红字信息表对应合计金额为:" + amount + "与当前红票开票金额合计不一致");

            // 红票申请状态改为已申请
            FcOutputInvoice invoice = new FcOutputInvoice();
            invoice.setId(fcOutputInvoice.getId());
            invoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue());
            // 设置操作记录
            invoice.setNnMsg("红字表信息查询结果:" + invoiceRedQueryResultVO.getBillMessage() + ";");
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(invoice);


            // Only details not yet deleted are loaded. They are then flagged deleted and saved
            // together with the new ones in one saveRedInvoice call, so the invoice ends up with
            // only the query's details active.
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(
                    new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                            .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, invoice.getId())
                            .eq(BaseDo::getIsDelete, Boolean.FALSE)
            );
            // 将旧明细标记为删除
            for (FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail : fcOutputInvoiceNnDetails) {
                fcOutputInvoiceNnDetail.setIsDelete(FcCommonEnum.YesOrNoEnum.YES.getValue());
            }

            // 一张红字信息表可能对应多条明细
            for (InvoiceRedQueryResultDetailVO detail : invoiceRedQueryVO.getResult().get(0).getDetails()) {
                FcOutputInvoiceNnDetail outputInvoiceNnDetail = new FcOutputInvoiceNnDetail();
                outputInvoiceNnDetail.setFcOutputInvoiceId(invoice.getId());
                outputInvoiceNnDetail.setGoodsCode(detail.getGoodsCode());
                outputInvoiceNnDetail.setGoodsName(detail.getGoodsName());
                outputInvoiceNnDetail.setTax(new BigDecimal(detail.getTaxAmount()));
                outputInvoiceNnDetail.setTaxExcludedAmount(new BigDecimal(detail.getTaxExcludedAmount()));
                outputInvoiceNnDetail.setTaxIncludedAmount(new BigDecimal(detail.getTaxExcludedAmount()).add(new BigDecimal(detail.getTaxAmount())));
                outputInvoiceNnDetail.setId(idSequence.generateId(FcOutputInvoiceNnDetail.class));
                // Any rate text other than the SIX description maps to THIRTEEN, so the stored
                // rate has only these two values.
                outputInvoiceNnDetail.setTaxRate(FcOutputInvoiceEnum.InvoiceTaxRateEnum.SIX.getDescribe().equals(detail.getTaxRate()) ?
                        FcOutputInvoiceEnum.InvoiceTaxRateEnum.SIX.getValue()
                        : FcOutputInvoiceEnum.InvoiceTaxRateEnum.THIRTEEN.getValue());

                outputInvoiceNnDetail.setUnit(detail.getUnit());
                outputInvoiceNnDetail.setSpecType(detail.getSpecType());
                outputInvoiceNnDetail.setInvoiceMoney(outputInvoiceNnDetail.getTaxIncludedAmount());
                // Quantity is optional in the query result; a blank value leaves num unset instead
                // of making the BigDecimal parse fail.
                if (StrUtil.isNotBlank(detail.getNum())) {
                    outputInvoiceNnDetail.setNum(new BigDecimal(detail.getNum()));
                }
                baseDaoInitialService.initialInsertBaseDaoSystemValue(outputInvoiceNnDetail);
                fcOutputInvoiceNnDetails.add(outputInvoiceNnDetail);
            }
            // 将更新后的红字发票保存
            fcOutputInvoiceService.saveRedInvoice(invoice, fcOutputInvoiceNnDetails);
        }
    }

    /**
     * 发票作废申请
     *
     */
    public void invoiceCancellation(ApiRequest<Void> apiRequest) {
        FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(apiRequest.getDataId());
        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            // The lock is per invoice id, so concurrent void requests for the same invoice fail
            // fast with the busy message while other invoices proceed.
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试");

            Assert.isTrue(InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType()), "正票才可执行此操作");
            // A blue invoice stores its not-yet-red-deducted money as a negative amount, so
            // invoice money 100 with not-red-deductible -100 means nothing has been red-deducted;
            // any partial red deduction breaks the equality and blocks voiding.
            Assert.isTrue(BigDecimalUtils.equal(fcOutputInvoice.getInvoiceMoney(), fcOutputInvoice.getNotRedDeductibleMoney().negate()), "发票存在已红冲应收明细, 不可作废");
            Assert.isTrue(YesOrNoEnum.NO.getValue().toString().equals(fcOutputInvoice.getIsVirtual()), "虚拟开票 不可作废");
            Assert.isTrue(StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), InvoicingMethodEnum.ONE.getValue()), "开票方式为金税盘才可作废");
            Assert.isTrue(VAT_SPECIAL_INVOICE.getValue().equals(fcOutputInvoice.getInvoiceLine()) && INVOICED.getValue().equals(fcOutputInvoice.getStatus()), "发票种类”为“增值税专用发票”且 “发票状态”已开票状态时才可执行此操作");
            // Voiding is only allowed in the calendar month of the tax-system invoice time; an
            // invoice issued on the last day of one month can no longer be voided on the first day
            // of the next.
            Assert.isTrue(DateUtil.isSameMonth(fcOutputInvoice.getNnInvoiceTime(), new Date()), "开票日期”已跨月时，不允许做作废操作");

            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
            Assert.notNull(companyVO, "查询所属公司信息失败");

            InvoiceCancellationDTO invoiceCancellationDTO = new InvoiceCancellationDTO();
            invoiceCancellationDTO.setAppKey(companyVO.getAppKey());
            invoiceCancellationDTO.setAppSecret(companyVO.getAppSecret());
            invoiceCancellationDTO.setSellerTaxNo(companyVO.getTaxpayerIdentificationNo());
            invoiceCancellationDTO.setId(fcOutputInvoice.getId().toString());
            invoiceCancellationDTO.setInvoiceCode(fcOutputInvoice.getInvoiceCode());
            invoiceCancellationDTO.setInvoiceNo(fcOutputInvoice.getInvoiceNo());
            invoiceCancellationDTO.setInvoiceId(fcOutputInvoice.getNnSerialNo());

            // The remote void request is sent before the local status changes; if it throws, the
            // invoice keeps its invoiced status and the lock is still released in finally.
            ticAdapter.invoiceCancellation(invoiceCancellationDTO);

            FcOutputInvoice outputInvoice = new FcOutputInvoice();
            outputInvoice.setId(fcOutputInvoice.getId());
            // Only the status moves to voiding-in-progress here; the final voided state is set
            // later by the special-invoice result polling.
            outputInvoice.setStatus(InvoiceStatusEnum.VOIDED_ING.getValue());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(outputInvoice);
            // 修改状态
            fcOutputInvoiceService.invoiceCancellation(outputInvoice);

            InnerLog.addLog(apiRequest.getDataId(), "销项发票--发票作废申请", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "发票作废申请");
        } catch (Exception e) {
            // Assertion failures are expected business rejections and are rethrown without an
            // error log; any other exception is logged and rethrown unchanged.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            // The lock stays null if checking the id or acquiring the lock failed, so unlock is
            // attempted only after a lock was actually obtained.
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

    /**
     * 检查申请成功、开票中的电子发票，批量查询结果
     */
    public void selectCommonOutputInvoiceResult() {
        List<FcOutputInvoice> outputInvoiceList = fcOutputInvoiceService.list(
                Wrappers.<FcOutputInvoice>lambdaQuery()
                        .eq(FcOutputInvoice::getStatus, INVOICED_ING.getValue())
                        .eq(FcOutputInvoice::getApplyStatus, ApplyStatusEnum.APPLY_SUCCESS.getValue())
                        .eq(FcOutputInvoice::getInvoiceLine, ELECTRONIC_VAT_INVOICE.getValue())
                        .eq(BaseDo::getIsDelete, Boolean.FALSE));
        queryInvoiceResult(outputInvoiceList);
    }

    /**
     * 检查作废中的增值税专用发票，批量查询结果
     */
    public void selectSpecialOutputInvoiceResult() {
        List<FcOutputInvoice> outputInvoiceList = fcOutputInvoiceService.list(
                Wrappers.<FcOutputInvoice>lambdaQuery()
                        .eq(FcOutputInvoice::getInvoiceLine, VAT_SPECIAL_INVOICE.getValue())
                        .eq(FcOutputInvoice::getStatus, InvoiceStatusEnum.VOIDED_ING.getValue())
                        .eq(BaseDo::getIsDelete, Boolean.FALSE));
        queryInvoiceResult(outputInvoiceList);
    }

    /**
     * 检查所有申请成功的开票中发票，批量查询结果
     */
    public void selectOutputInvoiceResult() {
        List<FcOutputInvoice> outputInvoiceList = fcOutputInvoiceService.list(
                Wrappers.<FcOutputInvoice>lambdaQuery()
                        .eq(FcOutputInvoice::getStatus, INVOICED_ING.getValue())
                        .eq(FcOutputInvoice::getApplyStatus, ApplyStatusEnum.APPLY_SUCCESS.getValue())
                        .eq(BaseDo::getIsDelete, Boolean.FALSE));
        queryInvoiceResult(outputInvoiceList);
    }

    /**
     * 红冲待确认发票，批量查询结果
     */
    public void selectRedConfirmInvoiceResult() {
        List<FcOutputInvoice> outputInvoiceList = fcOutputInvoiceService.list(
                Wrappers.<FcOutputInvoice>lambdaQuery()
                        .eq(FcOutputInvoice::getBillStatus, InvoiceBillStatusEnum.FIVE.getValue())
                        .eq(BaseDo::getIsDelete, Boolean.FALSE));
        queryInvoiceResult(outputInvoiceList);
    }

    /**
     * 发票查询结果
     */
    public void queryInvoiceResult(List<FcOutputInvoice> outputInvoiceList) {
        if (CollUtil.isEmpty(outputInvoiceList)) {
            return;
        }
        // Invoices are grouped by owning company so company credentials are fetched once per group
        // and each group is queried with its own invoicing method.
        Map<Long, List<FcOutputInvoice>> map = outputInvoiceList.stream().collect(Collectors.groupingBy(FcOutputInvoice::getMdmBelongCompanyId));
        List<FcOutputInvoice> invoiceList = new ArrayList<>();
        for (List<FcOutputInvoice> fcOutputInvoices : map.values()) {
            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoices.get(0).getMdmBelongCompanyId());
            if (null == companyVO) {
                log.error("queryInvoiceResult error companyVO not find");
                // A missing company stops the whole loop, so groups not yet visited are skipped
                // this round while results already collected are still saved below.
                break;
            }
            List<String> nnSerialNoList = fcOutputInvoices.stream().map(FcOutputInvoice::getNnSerialNo).collect(Collectors.toList());
            // Companies whose invoicing method is neither value leave their invoices out of the
            // update list entirely.
            if (StrUtil.equals(companyVO.getInvoicingMethod(), InvoicingMethodEnum.TWO.getValue())) {
                List<FcOutputInvoice> invoices = updateSaasQueryInvoiceResult(nnSerialNoList, fcOutputInvoices, companyVO);
                invoiceList.addAll(invoices);
            } else if (StrUtil.equals(companyVO.getInvoicingMethod(), InvoicingMethodEnum.ONE.getValue())) {
                List<FcOutputInvoice> invoices = updateQueryInvoiceResult(nnSerialNoList, fcOutputInvoices, companyVO);
                invoiceList.addAll(invoices);
            }
        }
        // If every group was skipped this list is empty, and the expense-detail query then runs
        // with an empty in-list.
        List<Long> fcOutputInvoiceIds = invoiceList.stream().map(FcOutputInvoice::getId).collect(Collectors.toList());
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(Wrappers.<FcOutputInvoiceExpenseDetail>lambdaQuery()
                .in(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoiceIds)
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        //批量更新发票结果
        fcOutputInvoiceService.updateBatchInvoiceResult(invoiceList, fcOutputInvoiceExpenseDetails);
        //发送发票消息
        covertMq(invoiceList, null);

        // Only invoices that reached one of these statuses push their status back to the linked
        // invoice applications; other states leave the applications untouched.
        List<String> status = CollUtil.newArrayList(INVOICED.getValue(), INVOICED_ING.getValue(), VOIDED.getValue(),
                RED_RUSH.getValue(), INVOICED_FAIL.getValue());
        // 根据 fcOutputInvoice 获取 发票申请表
        List<Long> fcOutputInvoiceIdList = invoiceList.stream().filter(item -> status.contains(item.getStatus())).map(FcOutputInvoice::getId).collect(Collectors.toList());
        // Returning here also skips the failure message for applications, since none were
        // reloaded.
        if (CollUtil.isEmpty(fcOutputInvoiceIdList)) {
            return;
        }
        List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.selectByFcOutputInvoiceId(fcOutputInvoiceIdList);
        for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
            fcOrderInvoiceApplyBiz.convertResult(fcOrderInvoiceApply);
        }
        fcOrderInvoiceApplyService.updateBatchById(fcOrderInvoiceApplyList);
        //发送开票申请失败消息
        fcOrderInvoiceApplyBiz.covertFailMq(fcOrderInvoiceApplyList);

    }

    /**
     * 红字信息表查询
     */
    public void selectInvoiceRedQuery() {
        // Each run handles at most three applying red-information forms, always from the first
        // page; rows leave this set once their bill status changes.
        Page<FcOutputInvoice> page = fcOutputInvoiceService.page(new Page<>(1, 3), Wrappers.lambdaQuery(FcOutputInvoice.class)
                .eq(FcOutputInvoice::getBillStatus, InvoiceBillStatusEnum.APPLYING.getValue())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        for (FcOutputInvoice outputInvoice : page.getRecords()) {
            InvoiceRedQueryVO invoiceRedQueryVO = invoiceRedQuery(outputInvoice);
            // Any response code other than the success code stops processing the remaining records
            // of this page.
            if (!"E0000".equals(invoiceRedQueryVO.getCode())) {
                break;
            }
            List<InvoiceRedQueryResultVO> result = invoiceRedQueryVO.getResult();
            if (CollUtil.isNotEmpty(result)) {
                InvoiceRedQueryResultVO invoiceRedQueryResultVO = result.get(0);
                FcOutputInvoice fcOutputInvoice = new FcOutputInvoice();
                // Status 1 marks the red-information form as applied and stores its form number
                // for later red invoicing.
                if ("1".equals(invoiceRedQueryResultVO.getBillStatus())) {
                    fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.HAVE_APPLIED.getValue());
                    fcOutputInvoice.setNnBillStatus(invoiceRedQueryResultVO.getBillStatus());
                    fcOutputInvoice.setBillInfoNo(invoiceRedQueryResultVO.getBillInfoNo());
                    fcOutputInvoice.setNnMsg("红字信息表:" + invoiceRedQueryResultVO.getBillMessage() + ";");
                } else if ("0".equals(invoiceRedQueryResultVO.getBillStatus()) || "3".equals(invoiceRedQueryResultVO.getBillStatus())) {
                    // Status 0 or 3 means the form is still pending, but this returns from the
                    // whole method, so later records on the page wait for the next run.
                    return;
                } else {
                    fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.APPLY_FAIL.getValue());
                    fcOutputInvoice.setNnBillStatus(invoiceRedQueryResultVO.getBillStatus());
                    fcOutputInvoice.setNnMsg("红字信息表:" + invoiceRedQueryResultVO.getBillMessage());
                }
                // A fresh entity carrying only the id and changed fields keeps updateById from
                // overwriting other columns with stale values.
                fcOutputInvoice.setId(outputInvoice.getId());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);
                fcOutputInvoiceService.updateById(fcOutputInvoice);
            }
        }
    }

    /**
     * Builds a red-information query for the invoice's owning company; throws when the company
     * cannot be found.
     */
    private InvoiceRedQueryVO invoiceRedQuery(FcOutputInvoice fcOutputInvoice) {
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
        Assert.notNull(companyVO, "查询所属公司信息失败");
        InvoiceRedQueryDTO queryInvoiceResultDTO = new InvoiceRedQueryDTO();
        queryInvoiceResultDTO.setSellerTaxNo(companyVO.getTaxpayerIdentificationNo());
        // A deducted invoice is looked up by its red-information form number, otherwise by its own
        // bill number.
        if (YesOrNoEnum.YES.getValue().equals(fcOutputInvoice.getIsDeduction())) {
            //已抵扣时按红字信息表编号查询
            queryInvoiceResultDTO.setBillInfoNo(fcOutputInvoice.getBillInfoNo());
        } else {
            queryInvoiceResultDTO.setBillNo(fcOutputInvoice.getBillNo());
        }
        queryInvoiceResultDTO.setAppKey(companyVO.getAppKey());
        queryInvoiceResultDTO.setAppSecret(companyVO.getAppSecret());
        queryInvoiceResultDTO.setToken(companyVO.getNnToken());
        return ticAdapter.invoiceRedQuery(queryInvoiceResultDTO);
    }

    /**
     * 查询正数发票信息
     */
    public List<FcOutputInvoiceDetailDTO> selectBlueInvoice(ApiRequest<SelectBlueInvoiceDTO> apiRequest) {
        // Returns invoiced blue invoices of the given settlement that still have a non-zero amount
        // available for red deduction.
        SelectBlueInvoiceDTO dto = apiRequest.getJsonData();
        List<FcOutputInvoice> fcOutputInvoices = fcOutputInvoiceService.list(
                Wrappers.<FcOutputInvoice>lambdaQuery()
                        .eq(FcOutputInvoice::getStatus, InvoiceStatusEnum.INVOICED.getValue())
                        .eq(FcOutputInvoice::getInvoiceType, InvoiceTypeEnum.BLUE.getValue())
                        .eq(FcOutputInvoice::getSettlementId, dto.getSettlementId())
                        .eq(FcOutputInvoice::getSettlementType, dto.getSettlementType())
                        .eq(FcOutputInvoice::getSettlementId, dto.getSettlementId())
                        .eq(BaseDo::getIsDelete, Boolean.FALSE)
                        .ne(FcOutputInvoice::getNotRedDeductibleMoney, new BigDecimal(0)));
        return BeanConvertUtil.convertList(fcOutputInvoices, FcOutputInvoiceDetailDTO.class);
    }

	/**
	 * Creates blue output invoices from the given receivable expense ids and returns the new
	 * invoice ids. It locks each expense, validates the input, and groups expenses that can share
	 * an invoice. It splits each group under the per-invoice amount cap, then saves, logs and
	 * converts the invoices for messaging.
	 */
	public List<Long> saveBatchBlueInvoice(ApiRequest<FcOutputInvoiceIdsDTO> apiRequest) {

		FcOutputInvoiceIdsDTO dto = apiRequest.getJsonData();

		String invoiceRule = dto.getInvoiceRule();
		String apportionRule =dto.getApportionRule();
		Long settlementInvoiceId = dto.getSettlementInvoiceId();
		Assert.isTrue(StrUtil.isNotBlank(invoiceRule), "开票明细规则不能为空");
		//按订单合并开票规则
		Assert.isTrue(StrUtil.isNotBlank(dto.getIsMergeOrder()), "按订单合并开票规则不能为空");

		List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();

		try {
			//按应收明细上锁
			for (Long id : apiRequest.getJsonData().getIds()) {
				// One lock per expense id, so concurrent invoicing of the same expense fails fast
				// with a retry message.
				String lockKey = "fc:fc_ar_expense:" + id;
				RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "应收费用正在被操作，请稍后重试！");

				// lockKeyList and lockList are filled in step, so index i in one matches index i
				// in the other when unlocking.
				lockKeyList.add(lockKey);
				lockList.add(lock);

			}

			List<FcArExpense> fcArExpenseList = fcArExpenseService.listByIds(apiRequest.getJsonData().getIds());
			Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseList), "查无应收明细");
			// Collects the bill numbers of expenses without a sale company, so all of them are
			// reported in one message.
			List<String> companyNoList = fcArExpenseList.stream().filter(item -> ObjectUtil.isNull(item.getSaleCompanyId())).map(FcArExpense::getBillNo).collect(Collectors.toList());
			Assert.isTrue(CollUtil.isEmpty(companyNoList), companyNoList + "销售公司不能为空");

			List<Long> saleCompanyIdList = fcArExpenseList.stream().map(FcArExpense::getSaleCompanyId).distinct().collect(Collectors.toList());
			List<CompanyVO> companyVOList = mdmAdapter.queryByCompanyIds(saleCompanyIdList);

			//校验参数
			List<FcArExpenseDTO> fcArExpenseDTOS = checkSaveBatchBlueInvoiceParam(fcArExpenseList, invoiceRule,apportionRule,settlementInvoiceId);

			//获取配置项内的费用名称
			SystemConfigVO systemConfigVO = mdmAdapter.queryBySystemConfigKeyCode("FC_AR_EXPENSE_NAME");
			Assert.notNull(systemConfigVO, "查询费用名称失败");
            // The configured expense names are a comma-separated list, copied into a mutable list.
            List<String> expenseNameList = new ArrayList<>(Arrays.asList(systemConfigVO.getValue().split(",")));
            dto.setExpenseNameList(expenseNameList);

			//获取配置项内的复核人信息
			SystemConfigVO checkerVo = mdmAdapter.queryBySystemConfigKeyCode("CHECKER");
			Assert.notNull(checkerVo, "查询发票复核人信息失败");
			dto.setChecker(checkerVo.getValue());

			//拆分发票需要的参数
			List<FcOutputInvoice> fcOutputInvoiceList = new ArrayList<>();
			List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = new ArrayList<>();
			List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList = new ArrayList<>();

			// Expenses can share an invoice only if they match on settlement, settlement type,
			// title type, title, invoice line, sale company and currency.
			Map<String, List<FcArExpenseDTO>> fcArExpenseMap = fcArExpenseDTOS.stream()
					.collect(Collectors.groupingBy(s -> s.getSettlementId() + "_" + s.getSettlementType() + "_" + s.getInvoiceTitleType()
							+ "_" + s.getInvoiceTitle() + "_" + s.getInvoiceLine() + "_" + s.getSaleCompanyId() + "_" + s.getCurrency()));

			for (List<FcArExpenseDTO> fcArExpenseDTOList : fcArExpenseMap.values()) {

				// Every row in the group has the same key fields, so the first row stands for the
				// whole group.
				FcArExpenseDTO fcArExpenseDTO = fcArExpenseDTOList.get(0);

				CompanyVO companyVO = companyVOList.stream().filter(item -> ObjectUtil.equal(fcArExpenseDTO.getSaleCompanyId(), item.getId())).findAny().orElse(null);
				Assert.notNull(companyVO, "查询销售公司失败");
				// dto is shared and reused for each group, so the invoicing method, cap and other
				// fields are overwritten on every iteration.
				dto.setInvoicingMethod(companyVO.getInvoicingMethod());

				// Electronic invoices that are not merged by order are split one order at a time.
				// Orders whose settlement total is exactly zero are treated as samples and are not
				// invoiced on their own.
				if (FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue().equals(String.valueOf(fcArExpenseDTO.getInvoiceLine())) && FcCommonEnum.YesOrNoStrEnum.NO.getValue().equals(dto.getIsMergeOrder())) {
					Map<Long, List<FcArExpenseDTO>> invoiceTypeMap = fcArExpenseDTOList.stream().collect(Collectors.groupingBy(FcArExpenseDTO::getOcOrderInfoId));
					//等于0金额的定义为样品,需要合并到一起拆分
					List<FcArExpenseDTO> specimenFcArExpenseList = new ArrayList<>();
					// The first pass only gathers the zero-total orders, so the second pass can
					// attach them to a paying order.
					for (List<FcArExpenseDTO> arExpenseDTOList : invoiceTypeMap.values()) {
						BigDecimal totalSettlementMoney = arExpenseDTOList.stream().map(FcArExpenseDTO::getSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
						if (BigDecimalUtils.equal(totalSettlementMoney, new BigDecimal("0"))) {
							specimenFcArExpenseList.addAll(arExpenseDTOList);
						}
					}
					for (List<FcArExpenseDTO> arExpenseDTOList : invoiceTypeMap.values()) {
						//等于0金额的定义为样品跳过
						BigDecimal totalSettlementMoney = arExpenseDTOList.stream().map(FcArExpenseDTO::getSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
						if (BigDecimalUtils.equal(totalSettlementMoney, new BigDecimal("0"))) {
							continue;
						}
						// All sample rows go to the first non-zero order reached, then the list is
						// cleared so no other order gets them. If every order totals zero, the
						// samples end up in no detail, and the check before saving rejects them.
						if (CollUtil.isNotEmpty(specimenFcArExpenseList)) {
							arExpenseDTOList.addAll(specimenFcArExpenseList);
							specimenFcArExpenseList.clear();
						}
						// The cap is one unit below the configured limit. For example, a
						// configured 100000 gives 99999. intValue drops any fraction first.
						dto.setMaxInvoiceMoney(new BigDecimal(fcConfig.getMaxCommonInvoice().intValue() - 1));
						this.splitFcOutputInvoice(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList, fcOutputInvoiceNnDetailList, arExpenseDTOList, dto);

					}
				} else {
					//单张发票金额上限
					BigDecimal maxInvoice = BigDecimal.ZERO;
					// The cap depends on the invoice line. Electronic invoices use the
					// common-invoice limit, and every other line uses the special-invoice limit.
					if (FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue().equals(String.valueOf(fcArExpenseDTO.getInvoiceLine()))) {
						//电票-普通发票
						maxInvoice = new BigDecimal(fcConfig.getMaxCommonInvoice().intValue() - 1);
					} else {
						//增票（纸质票、无票、专票）上限
						maxInvoice = new BigDecimal(fcConfig.getMaxSpecialInvoice().intValue() - 1);
					}
					dto.setMaxInvoiceMoney(maxInvoice);

					//拆分发票
					splitFcOutputInvoice(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList, fcOutputInvoiceNnDetailList, fcArExpenseDTOList, dto);
				}
			}

			List<String> noList = CollUtil.newArrayList();
			// Each requested expense must appear in at least one generated detail. Otherwise its
			// bill number is reported and nothing is saved.
			for (FcArExpenseDTO fcArExpenseDTO : fcArExpenseDTOS) {
				List<FcOutputInvoiceExpenseDetail> details = fcOutputInvoiceExpenseDetailList.stream().filter(item -> item.getFcArExpenseId().equals(fcArExpenseDTO.getId())).collect(Collectors.toList());
				if (CollUtil.isEmpty(details)) {
					noList.add(fcArExpenseDTO.getBillNo());
				}
			}
			Assert.isTrue(CollUtil.isEmpty(noList), noList.toString() + "费用无法合并开票");

			BigDecimal totalInvoiceMoney = fcOutputInvoiceList.stream().map(FcOutputInvoice::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
			BigDecimal totalMoney = fcOutputInvoiceExpenseDetailList.stream().map(FcOutputInvoiceExpenseDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
			// The invoice headers and their expense details must add up to the same amount before
			// anything is persisted.
			Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, totalMoney), "可开票应收销售费用未开票金额与发票金额不一致,无法开票");

			//发票重新生成ID
			covertId(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList, fcOutputInvoiceNnDetailList, dto.getCreateUserName(), dto.getCreateUserId());
			//保存发票聚合数据
			fcOutputInvoiceService.updateBatch(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList, fcOutputInvoiceNnDetailList);

			//增加操作日志
			for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
				InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--发票保存", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "保存");
				// The apply log depends on the first invoice's line, and that result is applied to
				// every invoice in the batch.
				if(dto.getIsApply() != null && dto.getIsApply() && FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue().equals(fcOutputInvoiceList.get(0).getInvoiceLine())) {
					InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--申请开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "申请开票");
				}
			}

			//参数转化
			covertMq(CollUtil.newArrayList(fcOutputInvoiceList), null);

			return fcOutputInvoiceList.stream().map(BaseDo::getId).collect(Collectors.toList());
		} catch (Exception e) {
			// IllegalArgumentException comes from the Assert validations, which are expected
			// business rejections, so only other exceptions are logged. All exceptions are
			// rethrown.
			if (!(e instanceof IllegalArgumentException)) {
				log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
			}
			throw e;
		} finally {
			//unLock
			if(CollUtil.isNotEmpty(lockList)) {
				for (int i = 0; i < lockList.size(); i++) {
					FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
				}
			}
		}
	}

	private void covertId(List<FcOutputInvoice> fcOutputInvoiceList, List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList, List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList, String createUserName, Long createUserId) {
		for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
			// Keep the provisional id, because the matching details are found with it after the
			// invoice gets its new id.
			Long id = fcOutputInvoice.getId();
			fcOutputInvoice.setId(idSequence.generateId(FcOutputInvoice.class));

			//发票明细
			List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailList.stream().filter(item -> item.getFcOutputInvoiceId().equals(id)).collect(Collectors.toList());
			for (FcOutputInvoiceExpenseDetail fcOutputInvoiceExpenseDetail : fcOutputInvoiceExpenseDetails) {
				fcOutputInvoiceExpenseDetail.setId(idSequence.generateId(FcOutputInvoiceExpenseDetail.class));
				fcOutputInvoiceExpenseDetail.setFcOutputInvoiceId(fcOutputInvoice.getId());
			}
			//发票Nn明细
			List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailList.stream().filter(item -> item.getFcOutputInvoiceId().equals(id)).collect(Collectors.toList());
			for (FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail : fcOutputInvoiceNnDetails) {
				fcOutputInvoiceNnDetail.setId(idSequence.generateId(FcOutputInvoiceNnDetail.class));
				fcOutputInvoiceNnDetail.setFcOutputInvoiceId(fcOutputInvoice.getId());
			}

			// Creator and updater are overwritten only when the request supplies them, so values
			// set during splitting are kept otherwise.
			if (StrUtil.isNotBlank(createUserName)) {
				fcOutputInvoice.setCreateUserName(createUserName);
				fcOutputInvoice.setUpdateUserName(createUserName);
			}

			if (createUserId != null) {
				fcOutputInvoice.setCreateUserId(createUserId);
				fcOutputInvoice.setUpdateUserId(createUserId);
			}
		}
	}

	/**
	 * 校验费用明细：【负数非货款及配送费用的本次开票金额】的绝对值不小于【商品应收货款本次开票金额】时无法分摊
	 */
	private void checkApportionRule(List<FcArExpenseDTO> arExpenseDTOList) {
		// Selects negative settlement amounts other than goods receivable and delivery service
		// fees. These must be offset by goods receivable.
		List<FcArExpenseDTO> unArExpenseDTOS = arExpenseDTOList.stream().filter(item -> BigDecimalUtils.isNegative(item.getSettlementMoney()) && !StrUtil.equals(item.getMdmExpenseName(), "应收货款") && !StrUtil.equals(item.getMdmExpenseName(), "应收配送服务费")).collect(Collectors.toList());
		if (CollUtil.isEmpty(unArExpenseDTOS)) {
			return;
		}

		BigDecimal totalSettlementMoney = unArExpenseDTOS.stream().map(FcArExpenseDTO::getSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
		List<FcArExpenseDTO> arExpenseDTOS = arExpenseDTOList.stream().filter(item -> !BigDecimalUtils.isNegative(item.getNotInvoiceMoney()) && StrUtil.equals(item.getMdmExpenseName(), "应收货款")).collect(Collectors.toList());
		BigDecimal total = arExpenseDTOS.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);

		// Goods must strictly exceed the negative total. For example, negatives of -300 against
		// goods of 300 are rejected, while goods of 301 pass.
		if (BigDecimalUtils.greaterThan(total, totalSettlementMoney.negate())) {
			return;
		}

		List<String> billNoList = unArExpenseDTOS.stream().map(FcArExpenseDTO::getBillNo).collect(Collectors.toList());
		throw new IllegalArgumentException(billNoList + " 负数非货款及配送费用的本次开票金额大于商品应收货款的本次开票金额，无法分摊");
	}

    public void checkFcArExpense(List<FcArExpense> fcArExpenseList) {
        // This only gates the checks. When any expense has orderType "1", the later checks run on
        // the full list, not just the type-"1" expenses.
        List<FcArExpense> arExpenses = fcArExpenseList.stream().filter(item -> StrUtil.equals("1", item.getOrderType())).collect(Collectors.toList());
        if (CollUtil.isEmpty(arExpenses)) {
            return;
        }

        //已被移入不可开票费用的应收单，不允许开票
        List<FcArExpense> isInvoiceList = fcArExpenseList.stream().filter(item -> StrUtil.equals("0", item.getIsInvoice())).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(isInvoiceList)) {
            List<String> billNoList = isInvoiceList.stream().map(FcArExpense::getBillNo).collect(Collectors.toList());
            throw new IllegalArgumentException(billNoList + "已被移入不可开票应收销售费用, 不可开票");
        }

        //只对是否开票为99的费用校验可开票费用规则
        List<FcArExpense> expenseList = fcArExpenseList.stream().filter(item -> StringUtils.equalsIgnoreCase(item.getIsInvoice(), "99")).collect(Collectors.toList());
        if (CollUtil.isEmpty(expenseList)) {
            return;
        }
        //可开票费用规则1：订单是否开票为否的费用不可开票
        FcArExpenseRule isFcArExpenseRule = fcArExpenseRuleService.getById(1L);
        // Rules are rows fetched by fixed ids 1 and 3, and each applies only when its status is
        // "1".
        if (isFcArExpenseRule != null && "1".equals(isFcArExpenseRule.getStatus())) {
            List<Long> ocOrderInfoIdList = expenseList.stream().map(FcArExpense::getOcOrderInfoId).collect(Collectors.toList());
            List<String> billNoList = CollUtil.newArrayList();
            for (Long id : ocOrderInfoIdList) {
                // One lookup runs per order id, and getOne expects at most one invoice row per
                // order. A missing row is treated the same as "not invoiced".
                FcOrderInfoInvoice fcOrderInfoInvoice = fcOrderInfoInvoiceService.getOne(new QueryWrapper<FcOrderInfoInvoice>().lambda().eq(FcOrderInfoInvoice::getOcOrderInfoId, id));
                if (fcOrderInfoInvoice == null || "0".equals(fcOrderInfoInvoice.getIsInvoice())) {
                    // Only one bill number is reported per order id. Duplicate ids in the list add
                    // that number again.
                    expenseList.stream().filter(item -> item.getOcOrderInfoId().equals(id)).findAny()
                            .ifPresent(fcArExpense -> billNoList.add(fcArExpense.getBillNo()));
                }
            }
            if (CollUtil.isNotEmpty(billNoList)) {
                throw new IllegalArgumentException(billNoList.toString() + "根据可开票费用规则,选中后根据订单“是否开票为“否”的费用不可开票");
            }
        }
        //可开票费用规则3：指定品牌的中小样金额为0的费用才可开票
        FcArExpenseRule brandFcArExpenseRule = fcArExpenseRuleService.getById(3L);
        if (brandFcArExpenseRule != null && "1".equals(brandFcArExpenseRule.getStatus())) {
            BrandDTO brandDTO = new BrandDTO();
            // This selects brands with status 2 and isMoneySampleInvoice "0". Only expenses of
            // those brands are limited by rule 3.
            brandDTO.setStatus(2);
            brandDTO.setIsMoneySampleInvoice("0");
            List<Long> brandIds = psAdapter.selectBrandList(brandDTO).stream().map(BrandVO::getId).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(brandIds)) {
                // Rule 3 fails an expense when all of these hold: classify "2", a settlement money
                // other than zero, and a brand in the selected list.
                List<FcArExpense> arExpenseList = expenseList.stream().filter(item -> "2".equals(item.getPsSpuClassify())
                        && !BigDecimalUtils.equal(item.getSettlementMoney(), new BigDecimal("0"))
                        && brandIds.contains(item.getPsBrandId())).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(arExpenseList)) {
                    List<String> billNoList = arExpenseList.stream().map(FcArExpense::getBillNo).collect(Collectors.toList());
                    throw new IllegalArgumentException(billNoList + "已不符合可开票费用规则：指定品牌的中小样金额为0的费用才可开票");
                }
            }
        }
    }

    /**
     * 规则
     * 1 最大开票金额
     * 2 按应收单维度，依次叠加应收单的提货金额至开票金额> 最大开票金额时， 需要让开票金额<= 最大开票金额。
     * 3 如果有一张应收单提货金额已经大于最大开票金额时， 则以最大开票金额为单张发票金额
     * 4 开票金额已满，另起炉灶
     *
     * @param fcArExpenseDTOList 全部应收单
     */
    private void splitFcOutputInvoice(List<FcOutputInvoice> fcOutputInvoiceList,
                                      List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList,
                                      List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList,
                                      List<FcArExpenseDTO> fcArExpenseDTOList,
                                      FcOutputInvoiceIdsDTO dto) {
        // Under apportion rule ONE, the full set of expenses is checked before any splitting, and
        // each combined group is checked again before it is saved.
        if (StrUtil.equals(FcOutputInvoiceEnum.ApportionRuleEnum.ONE.getValue(), dto.getApportionRule())) {
            checkApportionRule(fcArExpenseDTOList);
        }
        BigDecimal totalInvoiceMoney = fcArExpenseDTOList.stream()
                .map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
        // The single-invoice path skips splitting entirely. Under invoicing method TWO, one
        // invoice may therefore go over maxInvoiceMoney.
        if (BigDecimalUtils.lessEqual(totalInvoiceMoney, dto.getMaxInvoiceMoney())
                || StrUtil.equals(dto.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue())) {
            //总金额不超过最大开票金额，或开票方式为TWO时，全部生成一张发票
            saveFcOutputInvoice(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList,
                    fcOutputInvoiceNnDetailList, fcArExpenseDTOList, totalInvoiceMoney,
                    FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue(), null, dto, null);
            return;
        }
        //未开票金额大于最大开票金额的应收单按数量拆分开票，其余应收单按金额组合开票
        List<FcArExpenseDTO> exceedFcArExpenseList = fcArExpenseDTOList.stream()
                .filter(s -> BigDecimalUtils.greaterThan(s.getNotInvoiceMoney(), dto.getMaxInvoiceMoney())).collect(Collectors.toList());
        //小于或等于最大开票金额的应收单数据集
        List<FcArExpenseDTO> lessThanFcArExpenseList = fcArExpenseDTOList.stream()
                .filter(s -> BigDecimalUtils.lessEqual(s.getNotInvoiceMoney(), dto.getMaxInvoiceMoney())).collect(Collectors.toList());

        //按数量拆分，直到剩余金额不超过最大开票金额为止
        for (FcArExpenseDTO arExpenseDTO : exceedFcArExpenseList) {
            // The assert fails only when settlementPrice is null and invoiceNum is set. A null
            // price with a null invoiceNum passes and then fails in the divide below.
            Assert.isTrue(arExpenseDTO.getSettlementPrice() != null || arExpenseDTO.getInvoiceNum() == null,
                    arExpenseDTO.getBillNo() + "结算单价或结算数量为空,不可开票");
            // Each pass either saves one invoice of num × settlementPrice and lowers
            // notInvoiceMoney by that amount, or moves the expense into the combining list and
            // stops. If maxInvoiceMoney is below settlementPrice, num becomes 0, nothing is
            // subtracted and the loop never ends.
            while (true) {
                BigDecimal num;
                if (BigDecimalUtils.greaterThan(arExpenseDTO.getNotInvoiceMoney(), dto.getMaxInvoiceMoney())) {
                    // Rounding down keeps the split invoice at or under the cap. Example: cap
                    // 1000, price 300, num = 3, invoice 900, so 1000 − 900 leaves no room for a
                    // fourth unit.
                    num = dto.getMaxInvoiceMoney().divide(arExpenseDTO.getSettlementPrice(), 0, BigDecimal.ROUND_DOWN);
                } else {
                    // The remainder is priced per unit with half-up rounding, and a remainder
                    // under one unit is raised to 1. The stored invoice money is then price × num,
                    // which can differ from the true remainder.
                    num = arExpenseDTO.getNotInvoiceMoney().divide(arExpenseDTO.getSettlementPrice(), 0, BigDecimal.ROUND_HALF_UP);
                    if (BigDecimalUtils.equal(num, new BigDecimal(0))) {
                        num = new BigDecimal(1);
                    }
                }
                BigDecimal invoiceMoney = arExpenseDTO.getSettlementPrice().multiply(num);
                BigDecimal notInvoiceMoney = arExpenseDTO.getNotInvoiceMoney();
                arExpenseDTO.setInvoiceNum(num);
                // From here on, notInvoiceMoney holds the money of the current piece. The value
                // before the change is kept in the local notInvoiceMoney and is written back, less
                // the invoiced piece, after the save.
                arExpenseDTO.setNotInvoiceMoney(invoiceMoney);
                // This compares the amount before this piece, so the last piece joins the
                // combining list and no separate invoice is made for it here.
                if (BigDecimalUtils.lessEqual(notInvoiceMoney, dto.getMaxInvoiceMoney())) {
                    lessThanFcArExpenseList.add(arExpenseDTO);
                    break;
                }
                //数量拆分
                saveFcOutputInvoice(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList,
                        fcOutputInvoiceNnDetailList, CollUtil.newArrayList(arExpenseDTO),
                        invoiceMoney, FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue(),
                        null, dto, null);
                // Example: 2500 not invoiced, cap 1000, price 300 gives three pieces of 900 each
                // time, leaving 1600, then 700. 700 then joins the combining list as 2 × 300 =
                // 600.
                arExpenseDTO.setNotInvoiceMoney(notInvoiceMoney.subtract(invoiceMoney));
            }
        }
        //开票金额小于最大开票额的情况(拼凑)：
        //原始数据排序
        List<FcArExpenseDTO> arExpenseDTOS = lessThanFcArExpenseList.stream()
                .sorted(Comparator.comparing(FcArExpenseDTO::getNotInvoiceMoney)).collect(Collectors.toList());
        //末尾追加金额为最大开票金额的占位数据，保证最后一组应收单也能生成发票
        FcArExpenseDTO fcArExpenseDTO = new FcArExpenseDTO();
        // The placeholder equals the cap, so any group with a positive total goes over the cap
        // when it reaches the placeholder. That forces the last group to be saved. The outer loop
        // stops before the placeholder, so it is never invoiced itself.
        fcArExpenseDTO.setNotInvoiceMoney(dto.getMaxInvoiceMoney());
        arExpenseDTOS.add(fcArExpenseDTO);
        List<FcArExpenseDTO> fcArExpenseDTOS = new ArrayList<>();
        for (int i = 0; i < arExpenseDTOS.size() - 1; i++) {
            // An expense already placed in an earlier group is skipped, so each expense goes into
            // only one invoice.
            if (fcArExpenseDTOS.contains(arExpenseDTOS.get(i))) {
                continue;
            }
            List<FcArExpenseDTO> dos = new ArrayList<>();
            dos.add(arExpenseDTOS.get(i));
            BigDecimal notInvoiceMoney = arExpenseDTOS.get(i).getNotInvoiceMoney();
            // Grouping is greedy: it stops at the first expense that would push the total over the
            // cap. A later expense is not tried, even if it would still fit.
            for (int j = i + 1; j < arExpenseDTOS.size(); j++) {
                BigDecimal tmpInvoiceMoney = notInvoiceMoney.add(arExpenseDTOS.get(j).getNotInvoiceMoney());
                // 如果总金额分组后未开票金额大于预设的最大值，则生成发票，并继续下一组
                if (BigDecimalUtils.greaterThan(tmpInvoiceMoney, dto.getMaxInvoiceMoney())) {
                    // The invoice money is the group total without the expense that caused the
                    // overflow. That expense starts or joins a later group.
                    BigDecimal invoiceMoney = dos.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                    if (StrUtil.equals(FcOutputInvoiceEnum.ApportionRuleEnum.ONE.getValue(), dto.getApportionRule())) {
                        checkApportionRule(dos);
                    }
                    saveFcOutputInvoice(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList,
                            fcOutputInvoiceNnDetailList, dos, invoiceMoney, FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue(),
                            null, dto, null);
                    break;
                }
                notInvoiceMoney = tmpInvoiceMoney;
                dos.add(arExpenseDTOS.get(j));
            }
            // Each group is recorded after the inner loop, whether or not it was saved. A group
            // that reached the end without going over the cap is still marked as used.
            fcArExpenseDTOS.addAll(dos);
        }
    }

    /**
     * 生成销项发票
     */
    private void saveFcOutputInvoice(List<FcOutputInvoice> fcOutputInvoiceList,
                                     List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList,
                                     List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList,
                                     List<FcArExpenseDTO> fcArExpenseDTOList,
                                     BigDecimal totalInvoiceMoney, String invoiceType, Long fcOutputInvoiceId,
                                     FcOutputInvoiceIdsDTO dto, List<FcOutputInvoiceNnDetail> outputInvoiceNnDetails) {
        // This writes a default back into the shared dto, so every later invoice in the same run
        // sees rule ONE.
        if (StrUtil.isBlank(dto.getInvoiceRule())) {
            dto.setInvoiceRule(FcOutputInvoiceEnum.InvoiceRuleEnum.ONE.getValue());
        }

        if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(invoiceType)) {
            List<String> billNoList = fcArExpenseDTOList.stream().map(FcArExpenseDTO::getBillNo).collect(Collectors.toList());
            // Blue invoices must have a positive total. A group whose total is zero or negative
            // stops the whole run.
            Assert.isTrue(BigDecimalUtils.greaterThan(totalInvoiceMoney, new BigDecimal("0")),
                    billNoList + " 开票金额必须大于0");
        }

        // Header fields are taken from the first expense, so the list must not be empty.
        FcOutputInvoice fcOutputInvoice = this.convertSaveInvoice(fcArExpenseDTOList.get(0), invoiceType, fcOutputInvoiceId, dto);
        fcOutputInvoice.setInvoiceMoney(totalInvoiceMoney);
        if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(invoiceType)) {
            // The amount not yet red-deducted starts as the negated invoice money.
            fcOutputInvoice.setNotRedDeductibleMoney(totalInvoiceMoney.negate());
        }
        fcOutputInvoice.setInvoiceRemark(fcArExpenseDTOList.stream()
                .filter(s -> StrUtil.isNotBlank(s.getInvoiceRemark())).map(FcArExpenseDTO::getInvoiceRemark)
                .distinct().collect(Collectors.joining(",")));
        // The joined remark is cut to 115 characters.
        if (fcOutputInvoice.getInvoiceRemark().length() >= 115) {
            String subString = fcOutputInvoice.getInvoiceRemark().substring(0, 115);
            fcOutputInvoice.setInvoiceRemark(subString);
        }
        fcOutputInvoiceList.add(fcOutputInvoice);
        List<FcOutputInvoiceDetailSaveDTO> fcOutputInvoiceDetailSaveDTOS = new ArrayList<>();
        for (FcArExpenseDTO fcArExpenseDTO : fcArExpenseDTOList) {
            FcOutputInvoiceDetailSaveDTO fcOutputInvoiceDetailSaveDTO = new FcOutputInvoiceDetailSaveDTO();
            fcOutputInvoiceDetailSaveDTO.setFcArExpenseId(fcArExpenseDTO.getId());
            fcOutputInvoiceDetailSaveDTO.setPsSkuCode(fcArExpenseDTO.getPsSkuCode());
            fcOutputInvoiceDetailSaveDTO.setSourceSkuCode(fcArExpenseDTO.getSourceSkuCode());
            fcOutputInvoiceDetailSaveDTO.setTaxCode(fcArExpenseDTO.getMdmTaxCode());
            fcOutputInvoiceDetailSaveDTO.setPsSpecValue(fcArExpenseDTO.getPsSkuSpecValue());
            fcOutputInvoiceDetailSaveDTO.setPsSpuClassify(fcArExpenseDTO.getPsSpuClassify());
            fcOutputInvoiceDetailSaveDTO.setInvoiceItemName(fcArExpenseDTO.getPsSpuInvoiceName());
            fcOutputInvoiceDetailSaveDTO.setPsUnit(fcArExpenseDTO.getPsUnit());
            fcOutputInvoiceDetailSaveDTO.setTaxRate(fcArExpenseDTO.getMdmExpenseTaxRate());
            // The line money is the expense's current notInvoiceMoney. For split expenses this is
            // the piece amount set in the split loop.
            fcOutputInvoiceDetailSaveDTO.setInvoiceMoney(fcArExpenseDTO.getNotInvoiceMoney());
            fcOutputInvoiceDetailSaveDTO.setInvoiceNum(fcArExpenseDTO.getInvoiceNum());
            fcOutputInvoiceDetailSaveDTO.setMdmExpenseName(fcArExpenseDTO.getMdmExpenseName());
            fcOutputInvoiceDetailSaveDTO.setSettlementMoney(fcArExpenseDTO.getSettlementMoney());
            fcOutputInvoiceDetailSaveDTO.setBillNo(fcArExpenseDTO.getBillNo());
            fcOutputInvoiceDetailSaveDTOS.add(fcOutputInvoiceDetailSaveDTO);
        }

        //生成销项费用明细
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = this.fcOutputInvoiceExpenseDetailBiz.covertSave(fcOutputInvoiceDetailSaveDTOS, fcOutputInvoice, Boolean.TRUE);
        fcOutputInvoiceExpenseDetailList.addAll(fcOutputInvoiceExpenseDetails);

        List<FcOutputInvoiceDetailSaveDTO> ftDetailSaveDTOS = CollUtil.newArrayList();
        if (FcOutputInvoiceEnum.ApportionRuleEnum.ONE.getValue().equals(dto.getInvoiceRule())) {
            // Under invoice rule ONE, negative non-goods, non-delivery-fee lines are taken out of
            // the list lines and later spread over them by apportion.
            ftDetailSaveDTOS = fcOutputInvoiceDetailSaveDTOS.stream()
                    .filter(item -> BigDecimalUtils.isNegative(item.getSettlementMoney())
                            && !StrUtil.equals(item.getMdmExpenseName(), "应收货款")
                            && !StrUtil.equals(item.getMdmExpenseName(), "应收配送服务费")).collect(Collectors.toList());
            List<Long> idList = ftDetailSaveDTOS.stream().map(FcOutputInvoiceDetailSaveDTO::getFcArExpenseId).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(idList)) {
                fcOutputInvoiceDetailSaveDTOS = fcOutputInvoiceDetailSaveDTOS.stream()
                        .filter(item -> !idList.contains(item.getFcArExpenseId())).collect(Collectors.toList());
            }
        }
        Boolean isApportionRule = Boolean.FALSE;
        if (CollUtil.isNotEmpty(ftDetailSaveDTOS)) {
            isApportionRule = Boolean.TRUE;
        }
        //生成销项清单明细
        List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = this.fcOutputInvoiceNnDetailBiz.covertSave(fcOutputInvoiceDetailSaveDTOS, fcOutputInvoice, dto.getInvoiceRule(), null
                , dto.getExpenseNameList(), isApportionRule, Boolean.TRUE, outputInvoiceNnDetails);
        //分摊费用
        if (CollUtil.isNotEmpty(ftDetailSaveDTOS)) {
            // Apportioning runs before order numbering, so the numbers cover the final list lines.
            this.fcOutputInvoiceNnDetailBiz.apportion(fcOutputInvoiceNnDetails, ftDetailSaveDTOS, dto.getInvoiceRule());
        }
        this.fcOutputInvoiceNnDetailBiz.covertOrderNumber(fcOutputInvoiceNnDetails);
        fcOutputInvoiceNnDetailList.addAll(fcOutputInvoiceNnDetails);
    }

    /**
     * 构建开票信息
     *
     * @param fcArExpenseDTO
     * @param invoiceType      发票类型（蓝票/红票）
     * @param fcOutputInvoiceId 原蓝票ID
     * @param dto
     */
    private FcOutputInvoice convertSaveInvoice(FcArExpenseDTO fcArExpenseDTO, String invoiceType, Long fcOutputInvoiceId,
                                               FcOutputInvoiceIdsDTO dto) {
        Long mdmDepartmentId = null;
        String mdmDepartmentName = null;
        String clerk = null;

        if (FcOutputInvoiceEnum.SettlementTypeEnum.CUSTOMER.getValue().equals(fcArExpenseDTO.getSettlementType())) {
            // 查询客户信息
            ApiResponse<CustomerVO> customerVOApiResponse = cusAdapter.queryCustomerInfo(fcArExpenseDTO.getSettlementId());
            // The response content is used without a null check once success is asserted; a failed
            // call aborts with the response description as the message.
            Assert.isTrue(customerVOApiResponse.isSuccess(), customerVOApiResponse.getDesc());
            CustomerVO customerVO = customerVOApiResponse.getContent();
            mdmDepartmentId = customerVO.getMdmDepartmentId();
            mdmDepartmentName = customerVO.getMdmDepartmentName();
            CauseDeptVO causeDeptVO = mdmAdapter.queryDeptDetail(mdmDepartmentId);
            // Both the department and its drawer are required; an empty drawer aborts with an
            // error before any invoice is built.
            Assert.notNull(causeDeptVO, "部门不存在");
            Assert.isTrue(StrUtil.isNotBlank(causeDeptVO.getDrawer()), "查无事业部开票人");
            clerk = causeDeptVO.getDrawer();
        }

        FcOutputInvoice fcOutputInvoice = new FcOutputInvoice();
        fcOutputInvoice.setIsInternal(FcCommonEnum.YesOrNoStrEnum.NO.getValue());
        // The ID is assigned here, before saving, so callers can link detail rows to it.
        fcOutputInvoice.setId(SnowFlakeUtil.getId());

        fcOutputInvoice.setInvoicingMethod(dto.getInvoicingMethod());
        // 开票单号
        fcOutputInvoice.setCode(acquireBillNoUtil.getOutputInvoiceCode());
        // 拆分规则
        fcOutputInvoice.setApportionRule(dto.getApportionRule());
        // 所属公司
        fcOutputInvoice.setMdmBelongCompanyId(fcArExpenseDTO.getSaleCompanyId());
        fcOutputInvoice.setMdmBelongCompanyName(fcArExpenseDTO.getSaleCompanyName());

        // A blank source is treated the same as a missing one and falls back to the batch source.
        if (StrUtil.isNotBlank(dto.getInvoiceSource())) {
            fcOutputInvoice.setInvoiceSource(dto.getInvoiceSource());
        } else {
            // 默认开票来源=批量
            fcOutputInvoice.setInvoiceSource(FcOutputInvoiceEnum.InvoiceSourceEnum.BATCH.getValue());
        }
        // A null isApply counts as not applying, so the invoice starts as not invoiced.
        if (dto.getIsApply() != null && dto.getIsApply()) {
            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue());
        } else {
            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue());
        }
        // 开票人 取值于结算客户所属部门的【事业部开票人】
        fcOutputInvoice.setChecker(dto.getChecker());
        // Clerk stays null for settlement types other than customer, since the drawer lookup runs
        // only for customers.
        fcOutputInvoice.setClerk(clerk);
        //非蓝票时按红票处理
        if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(invoiceType)) {
            fcOutputInvoice.setInvoiceType(FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue());
            fcOutputInvoice.setInvoiceRule(dto.getInvoiceRule());
        } else {
            fcOutputInvoice.setInvoiceType(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue());
            fcOutputInvoice.setRedInvoiceType(FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_PORTION.getValue());
            //是否抵扣联
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), dto.getInvoicingMethod())) {
                fcOutputInvoice.setIsDeduction(FcCommonEnum.YesOrNoEnum.NO.getValue());
            }
            //红字单状态默认未申请
            fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
            // Under invoicing method TWO the bill status is set again to the same NOT_APPLY value
            // already set just above.
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), dto.getInvoicingMethod())) {
                fcOutputInvoice.setIsBuyerApplyConfirmationForm(FcCommonEnum.YesOrNoStrEnum.NO.getValue());
                //蓝票红字证明单状态
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
            }
        }
        fcOutputInvoice.setCurrencyType(fcArExpenseDTO.getCurrency());
        //开红票时引用原蓝票的信息
        if (fcOutputInvoiceId != null) {
            // The result of getById is used without a null check, so an unknown blue invoice ID
            // ends in NullPointerException.
            FcOutputInvoice outputInvoice = fcOutputInvoiceService.getById(fcOutputInvoiceId);
            fcOutputInvoice.setInvoicingMethod(outputInvoice.getInvoicingMethod());
            fcOutputInvoice.setMdmBelongCompanyId(outputInvoice.getMdmBelongCompanyId());
            fcOutputInvoice.setMdmBelongCompanyName(outputInvoice.getMdmBelongCompanyName());
            fcOutputInvoice.setBlueInvoiceId(outputInvoice.getId());
            fcOutputInvoice.setBlueInvoiceNo(outputInvoice.getInvoiceNo());
            fcOutputInvoice.setBlueInvoiceCode(outputInvoice.getInvoiceCode());
            fcOutputInvoice.setIsVirtual(outputInvoice.getIsVirtual());
            fcOutputInvoice.setIsManual(FcCommonEnum.YesOrNoEnum.NO.getValue().toString());
            fcOutputInvoice.setSettlementInvoiceId(outputInvoice.getSettlementInvoiceId());

            fcOutputInvoice.setInvoiceTitle(outputInvoice.getInvoiceTitle());
            fcOutputInvoice.setInvoiceTitleType(outputInvoice.getInvoiceTitleType());
            fcOutputInvoice.setInvoiceLine(outputInvoice.getInvoiceLine());
            fcOutputInvoice.setTaxpayerIdentificationNo(outputInvoice.getTaxpayerIdentificationNo());
            fcOutputInvoice.setInvoiceAddress(outputInvoice.getInvoiceAddress());
            fcOutputInvoice.setInvoicePhone(outputInvoice.getInvoicePhone());
            fcOutputInvoice.setReceiverAddress(outputInvoice.getReceiverAddress());
            fcOutputInvoice.setReceiverName(outputInvoice.getReceiverName());
            fcOutputInvoice.setBank(outputInvoice.getBank());
            fcOutputInvoice.setBankAccount(outputInvoice.getBankAccount());
            fcOutputInvoice.setEmail(outputInvoice.getEmail());
            //电话号码
            fcOutputInvoice.setReceiverPhone(outputInvoice.getReceiverPhone());
            fcOutputInvoice.setReceiverHashPhone(outputInvoice.getReceiverHashPhone());
            fcOutputInvoice.setReceiverTominPhone(outputInvoice.getReceiverTominPhone());
            //是否需要蓝票确认单
            fcOutputInvoice.setIsBuyerApplyConfirmationForm(FcCommonEnum.YesOrNoStrEnum.NO.getValue());
        } else {
            fcOutputInvoice.setSettlementInvoiceId(fcArExpenseDTO.getSettlementInvoiceId());
            //抬头信息
            fcOutputInvoice.setInvoiceTitle(fcArExpenseDTO.getInvoiceTitle());
            fcOutputInvoice.setInvoiceTitleType(fcArExpenseDTO.getInvoiceTitleType());
            fcOutputInvoice.setInvoiceLine(fcArExpenseDTO.getInvoiceLine());
            //纳税人识别号
            fcOutputInvoice.setTaxpayerIdentificationNo(fcArExpenseDTO.getTaxpayerIdentificationNo());
            //地址
            fcOutputInvoice.setInvoiceAddress(fcArExpenseDTO.getInvoiceAddress());
            //电话
            fcOutputInvoice.setInvoicePhone(fcArExpenseDTO.getInvoicePhone());
            //收货地址
            fcOutputInvoice.setReceiverAddress(fcArExpenseDTO.getReceiverAddress());
            //收货人
            fcOutputInvoice.setReceiverName(fcArExpenseDTO.getReceiverName());
            //开户行
            fcOutputInvoice.setBank(fcArExpenseDTO.getBank());
            //账户
            fcOutputInvoice.setBankAccount(fcArExpenseDTO.getBankAccount());
            //邮箱
            fcOutputInvoice.setEmail(fcArExpenseDTO.getEmail());
            //币种
            fcOutputInvoice.setCurrencyType(fcArExpenseDTO.getCurrency());
            //电话号码
            if (StrUtil.isNotBlank(fcArExpenseDTO.getReceiverPhone())) {
                fcOutputInvoice.setReceiverPhone(fcArExpenseDTO.getReceiverPhone());
                fcOutputInvoice.setReceiverHashPhone(fcArExpenseDTO.getReceiverHashPhone());
                fcOutputInvoice.setReceiverTominPhone(fcArExpenseDTO.getReceiverTominPhone());
            }
        }
        fcOutputInvoice.setSettlementNo(fcArExpenseDTO.getSettlementCode());
        fcOutputInvoice.setSettlementType(fcArExpenseDTO.getSettlementType());
        fcOutputInvoice.setSettlementId(fcArExpenseDTO.getSettlementId());
        fcOutputInvoice.setSettlement(fcArExpenseDTO.getSettlementName());
        fcOutputInvoice.setMdmDepartmentId(mdmDepartmentId);
        fcOutputInvoice.setMdmDepartmentName(mdmDepartmentName);

        // This must run last so system audit fields are filled on the fully populated entity
        // before it is returned for insert.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(fcOutputInvoice);
        return fcOutputInvoice;
    }

    /**
     * 校验批量开具蓝字校验参数
     *
     * @param fcArExpenseList     应收费用列表
     * @param invoiceRule         开票规则
     * @param apportionRule       拆分规则
     * @param settlementInvoiceId 结算开票信息ID
     * @return 待开票的费用列表
     */
    private List<FcArExpenseDTO> checkSaveBatchBlueInvoiceParam(List<FcArExpense> fcArExpenseList, String invoiceRule,
                                                                String apportionRule, Long settlementInvoiceId) {
        //1 校验费用列表状态：审核状态=已审核 发票状态=部分开票、未开票
        for (FcArExpense arExpense : fcArExpenseList) {
            // The literal equals call on the getter throws NullPointerException if the check
            // status is null; the same holds for the invoice status below.
            Assert.isTrue(arExpense.getCheckStatus().equals("2"), arExpense.getBillNo() + "审核状态”为“已审核”才可开票");
            Assert.isTrue(!arExpense.getInvoiceStatus().equals("3"), arExpense.getBillNo() + "发票状态”为“未开票”或“部分开票”才可批量开正票");
            // The caller's settlement invoice ID overwrites the one on each expense, before the
            // checks that read it.
            if (settlementInvoiceId != null) {
                arExpense.setSettlementInvoiceId(settlementInvoiceId);
            }
        }

        // Only expenses with a settlement amount of zero or more need the invoice item name, tax
        // code and tax rate. Negative lines are exempt, and all offending bill numbers are
        // reported together.
        List<String> billNoList = fcArExpenseList.stream().filter(item -> BigDecimalUtils.greaterEqual(item.getSettlementMoney(), new BigDecimal("0"))
                && (StrUtil.isBlank(item.getMdmExpenseTaxRate())
                || StrUtil.isBlank(item.getPsSpuInvoiceName())
                || StrUtil.isBlank(item.getMdmTaxCode()))).map(FcArExpense::getBillNo).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(billNoList)) {
            throw new IllegalArgumentException(billNoList.toString() + "“发票项目名称”、“税收分类编码”、“税率”为空 不能开票");
        }

        //2 校验费用是否已关联整单红冲且发票状态不为已开票的发票
        List<Long> idArrayList = fcArExpenseList.stream().map(FcArExpense::getId).collect(Collectors.toList());
        // The second argument is passed as null; any returned entry blocks the whole batch.
        List<String> redInvoice = fcOutputInvoiceService.listRedInvoice(idArrayList, null);
        if (CollUtil.isNotEmpty(redInvoice)) {
            throw new IllegalArgumentException(redInvoice.toString() + "费用已关联“整单红冲”的发票且发票不为“已开票”状态时，不允许开正票");
        }

        List<FcArExpenseDTO> fcArExpenseDTOS = this.checkOrderInvoice(fcArExpenseList);

        //按结算对象、抬头、所属公司、币种分组
        Map<String, List<FcArExpenseDTO>> fcArExpenseMap = fcArExpenseDTOS.stream().collect(Collectors.groupingBy(s ->
                s.getSettlementId() + "_" + s.getSettlementType() + "_" + s.getInvoiceTitleType() + "_"
                        + s.getInvoiceTitle() + "_" + s.getInvoiceLine() + "_" + s.getMdmBelongCompanyId() + "_" + s.getCurrency()));

        //3 累计发票金额 >=0
        for (List<FcArExpenseDTO> fcArExpenseDTOList : fcArExpenseMap.values()) {


            // The group total uses unbilled money, not settlement money, so partly invoiced
            // expenses count only their remaining amount.
            BigDecimal totalSettlementMoney = fcArExpenseDTOList.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);

            if (BigDecimalUtils.equal(totalSettlementMoney, new BigDecimal("0"))) {
                List<FcArExpenseDTO> arExpenseDTOS = fcArExpenseDTOList.stream().filter(s -> BigDecimalUtils.equal(s.getNotInvoiceMoney(), new BigDecimal("0"))).collect(Collectors.toList());
                // A zero total alone is not enough to drop a group: +50 and -50 also sum to zero,
                // but such a group stays and passes the check below. Only groups whose items are
                // all zero are removed from the result.
                if (arExpenseDTOS.size() == fcArExpenseDTOList.size()) {
                    // This removes from the list that is returned, not from the map being
                    // iterated, so the loop is not disturbed.
                    fcArExpenseDTOS.removeAll(arExpenseDTOS);
                    continue;
                }
            }
            List<String> noList = fcArExpenseDTOList.stream().map(FcArExpenseDTO::getBillNo).collect(Collectors.toList());
            // The check is greater-or-equal, so a zero total from mixed lines passes even though
            // the message says it must be greater than 0.
            Assert.isTrue(BigDecimalUtils.greaterEqual(totalSettlementMoney, new BigDecimal("0")), noList.toString() + "费用合并开票金额必须大于0");
        }
        return fcArExpenseDTOS;
    }


    /**
     * 校验商品按照规则是否能开出商品
     *
     * @param arExpenseDTOList
     */
    private void checkGoods(List<FcArExpenseDTO> arExpenseDTOList) {
        // Items sharing invoice name, bar code, unit, SKU code and tax rate merge into one invoice
        // line, so the rules apply per merged line. A null part becomes the text "null" in the
        // key.
        Map<String, List<FcArExpenseDTO>> map = arExpenseDTOList.stream()
                .collect(Collectors.groupingBy(v -> v.getPsSpuInvoiceName() + "_" + v.getPsBarCode() + "_" + v.getPsUnit() + "_" + v.getPsSkuCode() + "_" + v.getMdmExpenseTaxRate()));
        for (List<FcArExpenseDTO> fcOutputInvoiceDetailSaveDTOS : map.values()) {
            BigDecimal totalMoney = fcOutputInvoiceDetailSaveDTOS.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            // The SKU code of the first item stands for the whole group, since the SKU code is
            // part of the grouping key; groups without one are not checked.
            if (StrUtil.isEmpty(fcOutputInvoiceDetailSaveDTOS.get(0).getPsSkuCode())) {
                continue;
            }
            //skuCode不为空需要校验应收货款
            List<FcArExpenseDTO> dtoList = fcOutputInvoiceDetailSaveDTOS.stream().filter(s -> "应收货款".equals(s.getMdmExpenseName())).collect(Collectors.toList());
            Assert.isTrue(CollUtil.isNotEmpty(dtoList), "缺少应收货款费用");
            //应收货款累加
            BigDecimal total = dtoList.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            Assert.isTrue(BigDecimalUtils.greaterEqual(total, new BigDecimal(0)), "同一发票名称、规格编码、税收分类编码单位合并后的应收货款开票金额必须大于=0");
            if (StrUtil.isNotBlank(dtoList.get(0).getPsSkuCode())) {
                // Example: group unbilled total 100, receivable-goods total 120 gives -20 and
                // passes; a total of 130 gives 10 and fails. The other expense lines in the group
                // must net to zero or below.
                Assert.isTrue(BigDecimalUtils.lessEqual(totalMoney.subtract(total), new BigDecimal(0)), "本次开票金额减去应收货款合计需小于0");
            }
        }
    }


    /**
     * 找出应收货款未开票金额合计与结算金额合计均为0的商品分组，返回其费用单号
     *
     * @param arExpenseDTOList
     */
    private List<String> getCheckGoods(List<FcArExpenseDTO> arExpenseDTOList) {
        List<String> codes = CollUtil.newArrayList();
        Map<String, List<FcArExpenseDTO>> map = arExpenseDTOList.stream()
                .collect(Collectors.groupingBy(v -> v.getPsSpuInvoiceName() + "_" + v.getPsBarCode() + "_" + v.getPsUnit() + "_" + v.getPsSkuCode() + "_" + v.getMdmExpenseTaxRate()));
        for (List<FcArExpenseDTO> fcOutputInvoiceDetailSaveDTOS : map.values()) {
            BigDecimal totalMoney = fcOutputInvoiceDetailSaveDTOS.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            if (StrUtil.isEmpty(fcOutputInvoiceDetailSaveDTOS.get(0).getPsSkuCode())) {
                continue;
            }
            //skuCode不为空需要校验应收货款
            List<FcArExpenseDTO> dtoList = fcOutputInvoiceDetailSaveDTOS.stream().filter(s -> "应收货款".equals(s.getMdmExpenseName())).collect(Collectors.toList());
            Assert.isTrue(CollUtil.isNotEmpty(dtoList), "缺少应收货款费用");
            //应收货款累加
            BigDecimal total = dtoList.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal totalSettlementMoney = fcOutputInvoiceDetailSaveDTOS.stream().map(FcArExpenseDTO::getSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add);

            // A group is collected only when both its receivable-goods unbilled total and its
            // whole settlement total are zero; a group with a SKU code but no receivable-goods
            // line fails the assertion above instead.
            if (BigDecimalUtils.equal(total, new BigDecimal("0"))) {
                // The predicate ignores s and tests the group total, so every item passes or none
                // does; the size check then holds exactly when the group's settlement total is
                // zero.
                List<FcArExpenseDTO> arExpenseDTOS = fcOutputInvoiceDetailSaveDTOS.stream().filter(s -> BigDecimalUtils.equal(totalSettlementMoney, new BigDecimal("0"))).collect(Collectors.toList());
                if (arExpenseDTOS.size() == fcOutputInvoiceDetailSaveDTOS.size()) {
                    codes.addAll(arExpenseDTOS.stream().map(FcArExpenseDTO::getBillNo).collect(Collectors.toList()));
                }

            }
        }
        return codes;
    }

    /**
     * 批量保存红字发票
     *
     */
    public void saveBatchRedInvoice(ApiRequest<FcOutputInvoiceIdsDTO> apiRequest) {
        FcOutputInvoiceIdsDTO dto = apiRequest.getJsonData();
        List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();
        try {
            //加锁
            for (Long id : dto.getIds()) {
                String lockKey = "fc:fc_ar_expense:" + id;
                // Each id's lock is recorded as soon as it is taken, so if a later id fails to
                // lock, the finally block still releases the locks already held.
                RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "应收费用正在被操作，请稍后重试！");
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }
            // The records are read only after all locks are held, so the checks below see data
            // that cannot change in between.
            List<FcArExpense> fcArExpenseList = fcArExpenseService.listByIds(dto.getIds());
            Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseList), "查无应收明细");
            //校验销售公司不能为空
            List<String> noList = fcArExpenseList.stream().filter(item -> ObjectUtil.isNull(item.getSaleCompanyId())).map(FcArExpense::getBillNo).collect(Collectors.toList());
            Assert.isTrue(CollUtil.isEmpty(noList), noList + "销售公司不能为空");
            List<FcArExpenseDTO> fcArExpenseDTOS = checkSaveBatchRedInvoiceParam(fcArExpenseList);
            checkFcArExpense(fcArExpenseList);
            SystemConfigVO systemConfigVO = mdmAdapter.queryBySystemConfigKeyCode("FC_AR_EXPENSE_NAME");
            Assert.notNull(systemConfigVO, "查询费用名称失败");
            // The config value is a comma-separated list of names. A mutable copy is made so the
            // list can change later.
            List<String> expenseNameList = new ArrayList<>(Arrays.asList(systemConfigVO.getValue().split(",")));
            dto.setExpenseNameList(expenseNameList);

            //查询发票复核人
            SystemConfigVO checkerVo = mdmAdapter.queryBySystemConfigKeyCode("CHECKER");
            Assert.notNull(checkerVo, "查询发票复核人信息失败");
            dto.setChecker(checkerVo.getValue());

            //根据应收明细和公司分组,每条应收费用生成一条发票
            Map<String, List<FcArExpenseDTO>> fcArExpenseMap = fcArExpenseDTOS.stream().collect(Collectors.groupingBy(v -> v.getFcArExpenseId() + "_" + v.getSaleCompanyId()));
            List<FcOutputInvoice> fcOutputInvoiceList = new ArrayList<>();
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = new ArrayList<>();
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList = new ArrayList<>();

            List<Long> fcArExpenseIdList = fcArExpenseDTOS.stream().map(FcArExpenseDTO::getFcArExpenseId).collect(Collectors.toList());
            List<FcOutputInvoiceExpenseDetail> invoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.selectBlueById(fcArExpenseIdList);
            Assert.isTrue(CollUtil.isNotEmpty(invoiceExpenseDetails), "查无可冲红的蓝票");
            List<Long> fcOutputInvoiceIdList = invoiceExpenseDetails.stream().map(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId).distinct().collect(Collectors.toList());
            List<FcOutputInvoice> outputInvoiceList = fcOutputInvoiceService.listByIds(fcOutputInvoiceIdList);
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                    .in(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoiceIdList)
                    .eq(BaseDo::getIsDelete, Boolean.FALSE));

            for (Map.Entry<String, List<FcArExpenseDTO>> entry : fcArExpenseMap.entrySet()) {
                List<FcArExpenseDTO> arExpenseDTOList = entry.getValue();
                // Every item in a group shares the same expense id, so the first one stands for
                // the group.
                Long fcArExpenseId = arExpenseDTOList.get(0).getFcArExpenseId();
                //未开票金额合计
                BigDecimal totalInvoiceMoney = arExpenseDTOList.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                List<FcOutputInvoiceExpenseDetail> expenseDetails = invoiceExpenseDetails.stream()
                        .filter(item -> ObjectUtil.equal(item.getFcArExpenseId(), fcArExpenseId)).collect(Collectors.toList());
                Assert.isTrue(CollUtil.isNotEmpty(expenseDetails), arExpenseDTOList.get(0).getBillNo() + "查无可冲红的蓝票");
                // Red-letter issuing is automatic only when exactly one blue invoice line exists
                // for the expense.
                Assert.isTrue(expenseDetails.size() == 1, arExpenseDTOList.get(0).getBillNo() + "查到多张蓝票,请手工处理");
                FcOutputInvoiceExpenseDetail invoiceExpenseDetail = expenseDetails.get(0);

                FcOutputInvoice outputInvoice = outputInvoiceList.stream().filter(item ->
                        ObjectUtil.equal(invoiceExpenseDetail.getFcOutputInvoiceId(), item.getId())).findAny().orElse(null);
                List<FcOutputInvoiceNnDetail> outputInvoiceNnDetails = fcOutputInvoiceNnDetails.stream().filter(item -> ObjectUtil.equal(item.getFcOutputInvoiceId(), outputInvoice.getId())).collect(Collectors.toList());
                // Settlement money is below zero, so the unbilled total is negative. The check
                // requires the blue invoice's remaining red-able amount to be at most that sum.
                // For example, a remaining amount of -300 passes against -500 but fails against
                // -200.
                Assert.isTrue(BigDecimalUtils.lessEqual(outputInvoice.getNotRedDeductibleMoney(), totalInvoiceMoney), arExpenseDTOList.get(0).getBillNo() + "蓝票可冲红金额不足");

                //生成红票
                saveFcOutputInvoice(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList, fcOutputInvoiceNnDetailList,
                        arExpenseDTOList, totalInvoiceMoney, FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue(), invoiceExpenseDetail.getFcOutputInvoiceId(), dto, outputInvoiceNnDetails);
            }

            //按蓝票和公司合并红字发票
            List<FcOutputInvoice> fcOutputInvoiceArray = fcOutputInvoiceList.stream().filter(s -> FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(s.getInvoiceType())).collect(Collectors.toList());

            // The key is blue invoice id plus belonging company. Red invoices that share both are
            // collapsed into the first one in the list, and the others are left out of the update
            // list.
            Map<String, List<FcOutputInvoice>> fcOutputInvoiceMap = fcOutputInvoiceList.stream().filter(s -> FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(s.getInvoiceType()))
                    .collect(Collectors.groupingBy(v -> v.getBlueInvoiceId() + "_" + v.getMdmBelongCompanyId()));

            for (Map.Entry<String, List<FcOutputInvoice>> entry : fcOutputInvoiceMap.entrySet()) {
                List<FcOutputInvoice> fcOutputInvoices = entry.getValue();
                BigDecimal totalInvoiceMoney = fcOutputInvoices.stream().map(FcOutputInvoice::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                FcOutputInvoice outputInvoice = fcOutputInvoices.get(0);
                FcOutputInvoice blueFcOutputInvoice = fcOutputInvoiceService.getById(outputInvoice.getBlueInvoiceId());
                // This repeats the check against the merged total of every red invoice that points
                // to the same blue invoice and company. Each expense could pass on its own while
                // their sum is more than the blue invoice can still absorb.
                Assert.isTrue(BigDecimalUtils.lessEqual(blueFcOutputInvoice.getNotRedDeductibleMoney(), totalInvoiceMoney), "蓝票可冲红金额不足");

                outputInvoice.setInvoiceMoney(totalInvoiceMoney);
                // Blank remarks are skipped and duplicates are removed before joining. If every
                // remark is blank, the result is an empty string.
                outputInvoice.setInvoiceRemark(fcOutputInvoices.stream().filter(s -> StrUtil.isNotBlank(s.getInvoiceRemark())).map(FcOutputInvoice::getInvoiceRemark).distinct().collect(Collectors.joining(",")));

                //开票备注长度限制为115
                if (outputInvoice.getInvoiceRemark().length() >= 115) {
                    String subString = outputInvoice.getInvoiceRemark().substring(0, 115);
                    outputInvoice.setInvoiceRemark(subString);
                }
                //专用发票的红票设为不抵扣、未申请
                if (FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(outputInvoice.getInvoiceLine())) {
                    outputInvoice.setIsDeduction(FcCommonEnum.YesOrNoEnum.NO.getValue());
                    outputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
                }

                fcOutputInvoiceArray.add(outputInvoice);
                //扣减蓝票的可冲红金额
                FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(outputInvoice.getBlueInvoiceId());
                //更新蓝票可冲红金额
                fcOutputInvoice.setNotRedDeductibleMoney(fcOutputInvoice.getNotRedDeductibleMoney().add(totalInvoiceMoney.negate()));
                fcOutputInvoiceArray.add(fcOutputInvoice);

                //改变应收明细和销项发票的引用关系
                List<Long> fcOutputInvoiceIds = fcOutputInvoices.stream().map(BaseDo::getId).collect(Collectors.toList());
                // Detail rows that belonged to the red invoices merged away are moved to the
                // surviving one. Without this they would refer to invoices that are never saved.
                for (FcOutputInvoiceExpenseDetail expenseDetail : fcOutputInvoiceExpenseDetailList) {
                    if (fcOutputInvoiceIds.contains(expenseDetail.getFcOutputInvoiceId())) {
                        expenseDetail.setFcOutputInvoiceId(outputInvoice.getId());
                    }
                }

                for (FcOutputInvoiceNnDetail outputInvoiceNnDetail : fcOutputInvoiceNnDetailList) {
                    if (fcOutputInvoiceIds.contains(outputInvoiceNnDetail.getFcOutputInvoiceId())) {
                        outputInvoiceNnDetail.setFcOutputInvoiceId(outputInvoice.getId());
                    }
                }
            }

            // This runs after merging, so ids are assigned to the final lists. It is called before
            // the batch update and before the ids are logged.
            covertId(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList, fcOutputInvoiceNnDetailList, null, null);
            fcOutputInvoiceService.updateBatch(fcOutputInvoiceArray, fcOutputInvoiceExpenseDetailList, fcOutputInvoiceNnDetailList);
            for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
                // A log entry is written for every generated red invoice, including ones that were
                // merged away.
                InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--发票保存", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "保存");
            }
        } catch (Exception e) {
            // Assert failures throw IllegalArgumentException, which is a user-facing validation
            // message. Only other, unexpected errors are logged before being rethrown.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            //解锁
            if (CollUtil.isNotEmpty(lockList)) {
                // lockList and lockKeyList are filled in step, so index i gives a lock together
                // with its own key.
                for (int i = 0; i < lockList.size(); i++) {
                    FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, getClass().getName());
                }
            }
        }
    }

    private List<FcArExpenseDTO> checkSaveBatchRedInvoiceParam(List<FcArExpense> fcArExpenseList) {
        for (FcArExpense arExpense : fcArExpenseList) {
            // Only audited expenses, with check status "2", may be invoiced.
            Assert.isTrue(arExpense.getCheckStatus().equals("2"), arExpense.getBillNo() + "审核状态”为“已审核”才可开票");
            Assert.isTrue(!arExpense.getSourceBill().equals(SourceBillEnum.SALE.getCode()), arExpense.getBillNo() + "批发订单不能开红票");
            // Status "3" is rejected. Per the message, only "not invoiced" or "partly invoiced"
            // may proceed.
            Assert.isTrue(!arExpense.getInvoiceStatus().equals("3"), arExpense.getBillNo() + "发票状态”为“未开票”或“部分开票”才可批量开红票");
        }
        // Only negative settlements pass, so zero and positive amounts are rejected.
        List<String> moneyList = fcArExpenseList.stream().filter(s -> BigDecimalUtils.greaterEqual(s.getSettlementMoney(), new BigDecimal("0"))).map(FcArExpense::getBillNo).collect(Collectors.toList());
        Assert.isTrue(CollUtil.isEmpty(moneyList), moneyList + "结算金额需<0");

        // Amounts below -100000 must be handled by hand. Exactly -100000 is still accepted.
        List<FcArExpense> fcArExpenses = fcArExpenseList.stream().filter(s -> BigDecimalUtils.lessThan(s.getSettlementMoney(), new BigDecimal(-100000))).collect(Collectors.toList());
        Assert.isTrue(CollUtil.isEmpty(fcArExpenses), "单笔费用超过10W时，不支持批量开红票，需手工处理");

        // Only the two refund source types are allowed. Any other source rejects the whole batch.
        List<FcArExpense> orderTypeList = fcArExpenseList.stream().filter(s -> !SourceBillEnum.RETURN_REFUND.getCode().equals(s.getSourceBill())
                && !SourceBillEnum.MALL_REFUND.getCode().equals(s.getSourceBill())).collect(Collectors.toList());
        Assert.isTrue(CollUtil.isEmpty(orderTypeList), "仅退货退款或订货平台售后订单申请可以批量开红票");

        List<FcArExpenseDTO> fcArExpenseDTOS = BeanConvertUtil.convertList(fcArExpenseList, FcArExpenseDTO.class);

        List<Long> ocOrderInfoIdList = fcArExpenseList.stream().map(FcArExpense::getOcOrderInfoId).collect(Collectors.toList());
        //查询开票信息
        List<FcOrderInfoInvoice> fcOrderInfoInvoiceList = fcOrderInfoInvoiceService.list(new QueryWrapper<FcOrderInfoInvoice>().lambda()
                .in(FcOrderInfoInvoice::getOcOrderInfoId, ocOrderInfoIdList));

        List<Long> settlementIdList = fcArExpenseList.stream().map(FcArExpense::getSettlementId).collect(Collectors.toList());
        List<CustomerVO> customerVOList = cusAdapter.queryCustomerByIds(settlementIdList);
        for (FcArExpenseDTO fcArExpenseDTO : fcArExpenseDTOS) {
            // When there is no source SKU code, the platform SKU code is used instead.
            if (StrUtil.isBlank(fcArExpenseDTO.getSourceSkuCode())) {
                fcArExpenseDTO.setSourceSkuCode(fcArExpenseDTO.getPsSkuCode());
            }
            // The remark is chosen in this order: the expense's own remark, then the order's
            // invoice remark, then the settlement customer's remark rule. If none is found, it
            // stays blank.
            if (StrUtil.isBlank(fcArExpenseDTO.getInvoiceRemark())) {
                FcOrderInfoInvoice fcOrderInfoInvoice = fcOrderInfoInvoiceList.stream().filter(item ->
                        item.getOcOrderInfoId().equals(fcArExpenseDTO.getOcOrderInfoId())).findAny().orElse(null);
                if (fcOrderInfoInvoice != null && StrUtil.isNotBlank(fcOrderInfoInvoice.getRemark())) {
                    fcArExpenseDTO.setInvoiceRemark(fcOrderInfoInvoice.getRemark());
                } else {
                    customerVOList.stream().filter(item -> item.getId().equals(fcArExpenseDTO.getSettlementId())).findAny()
                            .ifPresent(vo -> fcArExpenseDTO.setInvoiceRemark(vo.getInvoiceRemarkRuleConcat()));
                }
            }
        }
        return fcArExpenseDTOS;
    }


    /**
     * Maps each receivable to an invoice-ready DTO and fills in its invoice title details. Every
     * receivable must carry a settlement invoice id, otherwise the bill numbers without one are
     * reported together in a single exception. The call fails as a whole, so no partial list is
     * ever returned.
     */
    private List<FcArExpenseDTO> checkOrderInvoice(List<FcArExpense> fcArExpenseList) {
        List<FcArExpense> invoiceList = fcArExpenseList.stream().filter(s -> s.getSettlementInvoiceId() == null).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(invoiceList)) {
            List<String> billNo = invoiceList.stream().map(FcArExpense::getBillNo).collect(Collectors.toList());
            throw new IllegalArgumentException(billNo.toString() + "发票抬头信息不存在");
        }

        // Ids are de-duplicated so that receivables sharing one title cause a single lookup entry.
        // Null ids cannot reach this point because of the check above.
        List<Long> settlementInvoiceIdList = fcArExpenseList.stream().map(FcArExpense::getSettlementInvoiceId).distinct().collect(Collectors.toList());
        // 获取抬头
        List<CustomerInvoiceVO> customerInvoiceVOS = cusAdapter.queryInvoicesByIdList(settlementInvoiceIdList);
        // This check only ensures that at least one title came back. If a title id is missing for
        // an individual receivable, that is caught per record in the loop below.
        Assert.isTrue(CollUtil.isNotEmpty(customerInvoiceVOS), "发票抬头信息不存在");

        List<String> billNoList = new ArrayList<>();
        List<FcArExpenseDTO> fcArExpenseDTOS = BeanConvertUtil.convertList(fcArExpenseList, FcArExpenseDTO.class);

        // Customer ids are not de-duplicated here. Repeated ids only repeat the lookup key and do
        // not change the result.
        List<Long> settlementIdList = fcArExpenseList.stream().map(FcArExpense::getSettlementId).collect(Collectors.toList());
        List<CustomerVO> customerVOList = cusAdapter.queryCustomerByIds(settlementIdList);
        for (FcArExpenseDTO fcArExpenseDTO : fcArExpenseDTOS) {
            // When no title matches, the bill number is collected and the loop continues. All such
            // failures are then reported in one assertion after the loop instead of stopping at
            // the first one.
            CustomerInvoiceVO customerInvoiceVO = customerInvoiceVOS.stream().filter(s -> s.getId().equals(fcArExpenseDTO.getSettlementInvoiceId())).findAny().orElse(null);
            if (customerInvoiceVO == null) {
                billNoList.add(fcArExpenseDTO.getBillNo());
                continue;
            }
            // The id and invoiceType fields are excluded from the copy so the DTO keeps its own
            // receivable id. invoiceType is instead mapped below as a string into invoiceLine.
            BeanUtils.copyProperties(customerInvoiceVO, fcArExpenseDTO, new String[]{"id", "invoiceType"});
            fcArExpenseDTO.setInvoiceLine(customerInvoiceVO.getInvoiceType().toString());
            fcArExpenseDTO.setInvoiceTitleType(customerInvoiceVO.getInvoiceTitleType().toString());
            // The customer's remark rule is used only when the receivable has no invoice remark of
            // its own, so an existing remark is never overwritten.
            if(StrUtil.isBlank(fcArExpenseDTO.getInvoiceRemark()) && StrUtil.isBlank(fcArExpenseDTO.getInvoiceRemark())){
                customerVOList.stream().filter(item -> item.getId().equals(fcArExpenseDTO.getSettlementId())).findAny()
                        .ifPresent(vo -> fcArExpenseDTO.setInvoiceRemark(vo.getInvoiceRemarkRuleConcat()));
            }

        }
        // If any receivable lacked a matching title, the whole conversion is rejected and the
        // exception lists those bill numbers.
        Assert.isTrue(CollUtil.isEmpty(billNoList), billNoList.toString() + "发票信息不存在");
        return fcArExpenseDTOS;
    }


    /**
     * Returns one page of output invoices from the dynamic form and then enriches each row. The
     * enrichment adds the red-offset amount, file links, and the salesman and source fields taken
     * from the receivables linked to that invoice.
     */
    public ApiResponse<PageResponse<JSONObject>> selectPage(QueryDynamicFormDataRequest queryDataRequest) {
        List<SearchCondition> searchConditionList = queryDataRequest.getJsonData().getSearchCondition();
        FcOutputInvoiceQueryDTO fcOutputInvoiceQueryDTO = covertSearchCondition(searchConditionList);
        // A non-null DTO means the request has filters on the receivable details. Those filters
        // are applied by narrowing the page to the invoice ids found among both internal (1) and
        // external (0) details.
        if (fcOutputInvoiceQueryDTO != null) {
            List<Long> idList = CollUtil.newArrayList();
            fcOutputInvoiceQueryDTO.setIsInternal(FcCommonEnum.YesOrNoEnum.YES.getValue());
            idList.addAll(fcOutputInvoiceExpenseDetailService.selectExpenseDetailList(fcOutputInvoiceQueryDTO));
            fcOutputInvoiceQueryDTO.setIsInternal(FcCommonEnum.YesOrNoEnum.NO.getValue());
            idList.addAll(fcOutputInvoiceExpenseDetailService.selectExpenseDetailList(fcOutputInvoiceQueryDTO));
            // When no ids match, an IN condition on id -1 is added so the page comes back empty.
            // Without it, the filter would be silently dropped and every invoice would be
            // returned.
            if (CollUtil.isEmpty(idList)) {
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("id");
                searchCondition.setSearchValue("-1");
                searchCondition.setSearchType(SearchType.IN);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            } else {
                // Ids are de-duplicated because the same invoice can match in both the internal
                // and external passes. Example: ids [5, 7, 5] become "5,7".
                String fcOutputInvoiceIdList = idList.stream().map(String::valueOf).distinct().collect(Collectors.joining(","));
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("id");
                searchCondition.setSearchValue(fcOutputInvoiceIdList);
                searchCondition.setSearchType(SearchType.IN);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            }
        }

        CommonSearchRequest commonSearchRequest = queryDataRequest.getJsonData();
        // The default of page 1 with 20 rows applies only when both values are absent. If just one
        // is given, it is passed through unchanged.
        if (commonSearchRequest.getPageIndex() == null && commonSearchRequest.getPageSize() == null) {
            commonSearchRequest.setPageIndex(1L);
            commonSearchRequest.setPageSize(20L);
        }
        ApiResponse<PageResponse<JSONObject>> pageResponseApiResponse = baseDynamicTableApi.queryGridDynamicFormData(queryDataRequest);

        List<JSONObject> records = pageResponseApiResponse.getContent().getRecords();
        if (CollUtil.isEmpty(records)) {
            return pageResponseApiResponse;
        }
        // The ids of this page only. Every lookup below is limited to them, so the cost grows with
        // the page size and not with the total result.
        List<Long> fcOutputInvoiceIdList = records.stream().map(item -> item.getLongValue("id")).collect(Collectors.toList());

        List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList();

        //对外发票查询
        List<FcOutputInvoice> fcOutputInvoiceList = fcOutputInvoiceService.list(new QueryWrapper<FcOutputInvoice>().lambda()
                .eq(FcOutputInvoice::getIsInternal, FcCommonEnum.YesOrNoStrEnum.NO.getValue())
                .in(FcOutputInvoice::getId, fcOutputInvoiceIdList)
        );
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = CollUtil.newArrayList();
        List<FcArExpense> fcArExpenseList = CollUtil.newArrayList();
        if (fcOutputInvoiceList != null) {
            fcOutputInvoices.addAll(fcOutputInvoiceList);
            //对外发票明细
            fcOutputInvoiceExpenseDetailList = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                    .in(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoiceIdList)
                    .eq(FcOutputInvoiceExpenseDetail::getIsDelete, Boolean.FALSE));
            // 应收单信息
            List<Long> fArExpenseIdList = fcOutputInvoiceExpenseDetailList.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
            fcArExpenseList = fcArExpenseService.listByIds(fArExpenseIdList);
        }

        //对内发票查询
        List<FcOutputInvoice> fcOutputInternalInvoiceList = fcOutputInvoiceService.list(new QueryWrapper<FcOutputInvoice>().lambda()
                .eq(FcOutputInvoice::getIsInternal, FcCommonEnum.YesOrNoStrEnum.YES.getValue())
                .in(FcOutputInvoice::getId, fcOutputInvoiceIdList)
        );
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseInternalDetailList = CollUtil.newArrayList();
        List<FcArExpenseInternal> fcArInternalExpenseList = CollUtil.newArrayList();
        if (fcOutputInternalInvoiceList != null) {
            fcOutputInvoices.addAll(fcOutputInternalInvoiceList);
            //对内发票明细
            fcOutputInvoiceExpenseInternalDetailList = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                    .in(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoiceIdList)
                    .eq(FcOutputInvoiceExpenseDetail::getIsDelete, Boolean.FALSE));
            // 应收单信息
            List<Long> fArExpenseIdList = fcOutputInvoiceExpenseInternalDetailList.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
            fcArInternalExpenseList = fcArExpenseInternalService.listByIds(fArExpenseIdList);
        }

        // Each record is enriched in place, so the response returned at the end carries the added
        // fields.
        for (JSONObject record : records) {
            // 蓝票计算已红冲抵扣金额
            String invoiceType = record.getString("invoice_type");
            if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(invoiceType)) {
                BigDecimal invoiceMoney = record.getBigDecimal("invoice_money");
                BigDecimal notRedDeductibleMoney = record.getBigDecimal("not_red_deductible_money");
                if (invoiceMoney != null && notRedDeductibleMoney != null) {
                    // This subtracts the negated value, so the result equals invoice_money +
                    // not_red_deductible_money. Example: 100 and -30 give 70. The field is skipped
                    // when either amount is null.
                    record.put("yet_red_deductible_money", invoiceMoney.subtract(notRedDeductibleMoney.negate()));
                }
            }
            //获取对应销项发票
            Long id = record.getLongValue("id");
            // The id is matched against both the external and the internal invoice lists loaded
            // above.
            FcOutputInvoice fcOutputInvoice = fcOutputInvoices.stream().filter(item -> ObjectUtil.equal(id, item.getId())).findAny().orElse(null);
            if (fcOutputInvoice != null && StrUtil.isNotBlank(fcOutputInvoice.getNnPaperPdfUrl())) {
                record.put("nn_pdf_url", fcOutputInvoice.getNnPaperPdfUrl());
                // Both keys are filled from the same PDF link, and only when that link is
                // non-blank.
                record.put("nn_ofd_url", fcOutputInvoice.getNnPaperPdfUrl());
            }
            //获取发票对应的应收中的信息
            List<Long> fArExpenseIds = fcOutputInvoiceExpenseDetailList.stream().filter(item -> ObjectUtil.equal(item.getFcOutputInvoiceId(), id)).map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
            // This assumes every page record has a matching invoice entity. If none is found,
            // fcOutputInvoice is null at this point.
            if (StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.NO.getValue(), fcOutputInvoice.getIsInternal())) {
                List<FcArExpense> fcArExpenses = fcArExpenseList.stream().filter(item -> fArExpenseIds.contains(item.getId())).collect(Collectors.toList());
                String orgSalesmanName = fcArExpenses.stream().filter(item -> StrUtil.isNotBlank(item.getOrgSalesmanName())).map(FcArExpense::getOrgSalesmanName).distinct().collect(Collectors.joining(","));
                record.put("org_salesman_name", orgSalesmanName);
                // Source bill numbers are de-duplicated and comma-joined, then cut to 100
                // characters with "..." appended so the list column stays bounded. Example: a
                // 130-character join becomes the first 100 characters followed by "...".
                String sourceBillNo = fcArExpenses.stream().map(FcArExpense::getSourceBillNo).distinct().collect(Collectors.joining(","));
                if(sourceBillNo.length() > 100){
                    sourceBillNo = sourceBillNo.substring(0, 100) + "...";
                }
                record.put("source_bill_no", sourceBillNo);
                String actualSingle = fcArExpenses.stream().map(FcArExpense::getActualSingle).distinct().collect(Collectors.joining(","));
                if(actualSingle.length() > 100){
                    actualSingle = actualSingle.substring(0, 100) + "...";
                }
                record.put("actual_single", actualSingle);
                String actualSingleType = fcArExpenses.stream().map(FcArExpense::getActualSingleType).distinct().collect(Collectors.joining(","));
                record.put("actual_single_type", actualSingleType);
            } else {
                // This branch handles internal invoices. Receivables are resolved from the
                // internal receivable table, and the same joining and 100-character truncation
                // rules are applied.
                List<FcArExpenseInternal> fcArExpenses = fcArInternalExpenseList.stream().filter(item -> fArExpenseIds.contains(item.getId())).collect(Collectors.toList());
                String orgSalesmanName = fcArExpenses.stream().filter(item -> StrUtil.isNotBlank(item.getOrgSalesmanName())).map(FcArExpenseInternal::getOrgSalesmanName).distinct().collect(Collectors.joining(","));
                record.put("org_salesman_name", orgSalesmanName);
                String sourceBillNo = fcArExpenses.stream().map(FcArExpenseInternal::getSourceBillNo).distinct().collect(Collectors.joining(","));
                if(sourceBillNo.length() > 100){
                    sourceBillNo = sourceBillNo.substring(0, 100) + "...";
                }
                record.put("source_bill_no", sourceBillNo);
                String actualSingle = fcArExpenses.stream().map(FcArExpenseInternal::getActualSingle).distinct().collect(Collectors.joining(","));
                if(actualSingle.length() > 100){
                    actualSingle = actualSingle.substring(0, 100) + "...";
                }
                record.put("actual_single", actualSingle);
                String actualSingleType = fcArExpenses.stream().map(FcArExpenseInternal::getActualSingleType).distinct().collect(Collectors.joining(","));
                record.put("actual_single_type", actualSingleType);
            }

        }

        return pageResponseApiResponse;
    }

    /**
     * Returns the sum row for the same query. The detail filters are applied exactly as in
     * selectPage so that the totals match the rows shown there.
     */
    public ApiResponse<JSONObject> selectSumPage(QueryDynamicFormDataRequest queryDataRequest) {
        List<SearchCondition> searchConditionList = queryDataRequest.getJsonData().getSearchCondition();
        FcOutputInvoiceQueryDTO fcOrderInfoInvoiceQueryDTO = covertSearchCondition(searchConditionList);
        if (fcOrderInfoInvoiceQueryDTO != null) {
            List<Long> idList = CollUtil.newArrayList();
            fcOrderInfoInvoiceQueryDTO.setIsInternal(FcCommonEnum.YesOrNoEnum.YES.getValue());
            idList.addAll(fcOutputInvoiceExpenseDetailService.selectExpenseDetailList(fcOrderInfoInvoiceQueryDTO));
            fcOrderInfoInvoiceQueryDTO.setIsInternal(FcCommonEnum.YesOrNoEnum.NO.getValue());
            idList.addAll(fcOutputInvoiceExpenseDetailService.selectExpenseDetailList(fcOrderInfoInvoiceQueryDTO));
            // As in selectPage, an IN condition on id -1 makes an unmatched filter yield empty
            // sums rather than totals over all invoices.
            if (CollUtil.isEmpty(idList)) {
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("id");
                searchCondition.setSearchValue("-1");
                searchCondition.setSearchType(SearchType.IN);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            } else {
                String fcOutputInvoiceIdList = idList.stream().map(String::valueOf).distinct().collect(Collectors.joining(","));
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("id");
                searchCondition.setSearchValue(fcOutputInvoiceIdList);
                searchCondition.setSearchType(SearchType.IN);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            }
        }

        return baseDynamicTableApi.querySumGridDynamicFormData(queryDataRequest);
    }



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


	public NnResult callBack(ResultDTO resultDTO) {


		log.info("发票回调通知, json=[{}]", JSON.toJSONString(resultDTO));

		FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getOne(new QueryWrapper<FcOutputInvoice>().lambda()
				.eq(FcOutputInvoice::getOrderNo, resultDTO.getOrderno()));

		NnResult nnResult = new NnResult();

		if (fcOutputInvoice == null) {
			nnResult.setStatus("9999");
			nnResult.setMessage("同步失败");
			return nnResult;

		}
		List<FcOutputInvoice> fcOutputInvoices = new ArrayList<>();

		Content content = JSON.parseObject(resultDTO.getContent(), Content.class);
		if ("1".equals(content.getC_status())) {
			fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
			fcOutputInvoice.setNnMsg("开票结果:开票完成;");
			fcOutputInvoice.setNnOfdUrl(content.getC_jpg_url());
			fcOutputInvoice.setNnPdfUrl(content.getC_url());
			fcOutputInvoice.setNnPictureUrl(content.getC_jpg_url());
			fcOutputInvoice.setNnPaperPdfUrl(content.getC_paper_pdf_url());
			fcOutputInvoice.setInvoiceCode(content.getC_fpdm());
			fcOutputInvoice.setInvoiceNo(content.getC_fphm());

			// 全电发票处理
			if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
				// 发票图片url
				fcOutputInvoice.setNnPictureUrl(content.getC_url());
				// 发票代码
				fcOutputInvoice.setInvoiceCode(content.getAllElectronicInvoiceNumber());
				// 发票号码
				fcOutputInvoice.setInvoiceNo(content.getAllElectronicInvoiceNumber());
				if (StrUtil.equals(fcOutputInvoice.getInvoiceType(), FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue())) {
					//全电红票
					fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue());
				}
			}

			if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceBillStatusEnum.ELEVEN.getValue(), fcOutputInvoice.getBillStatus())
					|| StrUtil.equals(FcOutputInvoiceEnum.InvoiceBillStatusEnum.EIGHT.getValue(), fcOutputInvoice.getBillStatus())) {
				fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue());
			}

			fcOutputInvoice.setExTaxMoney(new BigDecimal(content.getC_bhsje()));
			fcOutputInvoice.setTaxMoney(new BigDecimal(content.getC_hjse()));
			fcOutputInvoice.setNnInvoiceTime(DateUtil.date(Long.parseLong(content.getC_kprq())));
			fcOutputInvoice.setNnStatus(InvoiceNNStatusEnum.INVOICE_ACCOMPLISH.getValue());
			// 开票成功,记录全电票面号码
			fcOutputInvoice.setAllElectronicInvoiceNumber(content.getAllElectronicInvoiceNumber());
			// 记录全电红票对应的蓝票票面号码
			fcOutputInvoice.setBlueAllElectronicInvoiceNumber(content.getOldEleInvoiceNumber());
			if (StrUtil.isNotBlank(content.getC_invoice_line())) {
				// 开票方式
				fcOutputInvoice.setInvoiceKind(FcOutputInvoiceEnum.NuoNuoInvoiceLineEnum.getNuoNuoInvoiceLineEnumDesc(content.getC_invoice_line()));
			}
			if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
				FcOutputInvoice blueOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
				blueOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue());
				blueOutputInvoice.setFinancialConfirmStatus(FcOutputInvoiceEnum.FinancialConfirmStatus.ONE.getValue());
				blueOutputInvoice.setFinancialConfirmTime(null);
				blueOutputInvoice.setFinancialConfirmUserId(null);
				blueOutputInvoice.setFinancialConfirmUserName(null);
				fcOutputInvoices.add(blueOutputInvoice);
			}
		} else if ("2".equals(content.getC_status())) {
			fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue());
			fcOutputInvoice.setNnStatus(InvoiceNNStatusEnum.INVOICE_FAIL.getValue());
			fcOutputInvoice.setNnMsg("开票结果:" + content.getC_errorMessage() + ";");
		} else if ("3".equals(content.getC_status())) {
			fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue());
			fcOutputInvoice.setNnStatus(InvoiceNNStatusEnum.SIGN_FAIL.getValue());
			fcOutputInvoice.setNnMsg("开票结果:" + content.getC_errorMessage() + ";");
		}
		fcOutputInvoices.add(fcOutputInvoice);
		List<Long> fcOutputInvoiceIds = fcOutputInvoices.stream().map(BaseDo::getId).collect(Collectors.toList());
		List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>()
				.lambda().in(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoiceIds).eq(BaseDo::getIsDelete, Boolean.FALSE));
		//更新开票结果
		fcOutputInvoiceService.updateBatchInvoiceResult(fcOutputInvoices, fcOutputInvoiceExpenseDetails);


		List<String> status = CollUtil.newArrayList(
				FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue(),
				FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue(),
				FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue(),
				//红冲
				FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue(),
				//开票失败
				FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue());
		List<Long> fcOutputInvoiceIdList = fcOutputInvoices.stream().filter(item -> status.contains(item.getStatus())).map(BaseDo::getId).collect(Collectors.toList());

		if (CollUtil.isNotEmpty(fcOutputInvoiceIdList)) {
			List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.selectByFcOutputInvoiceId(fcOutputInvoiceIdList);
			for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
				//更新开票申请结果
				fcOrderInvoiceApplyBiz.convertResult(fcOrderInvoiceApply);

			}
			fcOrderInvoiceApplyService.updateBatchById(fcOrderInvoiceApplyList);
			fcOrderInvoiceApplyBiz.covertFailMq(fcOrderInvoiceApplyList);
		}

		//通知订单开票状态
		covertMq(fcOutputInvoices, null);


		nnResult.setStatus("0000");
		nnResult.setMessage("同步成功");
		return nnResult;
	}


	public void covertMq(List<FcOutputInvoice> fcOutputInvoices, List<String> removeNo) {
		if (CollUtil.isEmpty(fcOutputInvoices) && CollUtil.isEmpty(removeNo)) {
			return;
		}
		List<String> sourceBillNoList = CollUtil.newArrayList();
		// 获取蓝票单据编号
		if (CollUtil.isNotEmpty(fcOutputInvoices)) {
			List<Long> fcOutputInvoiceIdList = fcOutputInvoices.stream().filter(item -> FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(item.getInvoiceType())).map(BaseDo::getId).collect(Collectors.toList());
			if (CollUtil.isNotEmpty(fcOutputInvoiceIdList)) {
				sourceBillNoList = fcOutputInvoiceService.selectSourceBillNoList(fcOutputInvoiceIdList);
			}
			if (CollUtil.isEmpty(sourceBillNoList) && CollUtil.isEmpty(removeNo)) {
				return;
			}
		}

		if (CollUtil.isNotEmpty(removeNo)) {
			sourceBillNoList.addAll(removeNo);
			sourceBillNoList = sourceBillNoList.stream().distinct().collect(Collectors.toList());
		}

		// 获取开票及应收数据
		List<FcOutputInvoiceResultDTO> fcOutputInvoiceResultDTOS = fcOutputInvoiceService.selectByBillNo(sourceBillNoList);
		List<FcArExpense> fcArExpenseList = fcArExpenseService.list(new QueryWrapper<FcArExpense>().lambda().eq(BaseDo::getIsDelete, Boolean.FALSE)
				.in(FcArExpense::getSourceBillNo, sourceBillNoList));
		List<InvoiceMqVO> invoiceMqVOS = CollUtil.newArrayList();
		for (String sourceBillNo : sourceBillNoList) {
			//结算总金额
			BigDecimal settlementMoney = fcArExpenseList.stream().filter(item -> StrUtil.equals(item.getSourceBillNo(),
					sourceBillNo)).map(FcArExpense::getSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
			//开票总金额
			final BigDecimal invoiceMoney = fcOutputInvoiceResultDTOS.stream().filter(item -> StrUtil.equals(item.getSourceBillNo(),
					sourceBillNo)).map(FcOutputInvoiceResultDTO::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
			//应收已开票金额
			BigDecimal yetMoney = fcArExpenseList.stream().filter(item -> StrUtil.equals(item.getSourceBillNo(),
					sourceBillNo)).map(FcArExpense::getYetInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);


			InvoiceMqVO invoiceMqVO = new InvoiceMqVO();

			invoiceMqVO.setSourceBillNo(sourceBillNo);
			if (BigDecimalUtils.equal(settlementMoney, invoiceMoney)) {
				//全部开票
				invoiceMqVO.setIsInvoice("1");
			} else if (BigDecimalUtils.greaterThan(invoiceMoney, new BigDecimal("0")) && !(BigDecimalUtils.equal(invoiceMoney, settlementMoney))) {
				//部分开票
				invoiceMqVO.setIsInvoice("2");
			} else if (BigDecimalUtils.equal(yetMoney, new BigDecimal("0"))) {
				//未开票
				invoiceMqVO.setIsInvoice("0");
			} else {
				//其他情况
				invoiceMqVO.setIsInvoice("3");
			}
			invoiceMqVOS.add(invoiceMqVO);
		}

		//原订单的数据
		List<InvoiceMqVO> mqVOS = invoiceMqVOS.stream().filter(item -> item.getSourceBillNo().startsWith("PCDD")).collect(Collectors.toList());

		if (CollUtil.isNotEmpty(mqVOS)) {
			sendMq(mqVOS, fcPropertyConfig.getOcInvoiceTag());
		}

		//商城订单的数据
		List<InvoiceMqVO> mallOcMqVOS = invoiceMqVOS.stream().filter(item -> item.getSourceBillNo().startsWith("YJDF")).collect(Collectors.toList());
		if (CollUtil.isNotEmpty(mallOcMqVOS)) {
			sendMq(mallOcMqVOS, fcPropertyConfig.getMallocInvoiceTag());
		}

	}

	/**
	 * 返回结算总金额为0且未开票金额均为0的分组内的应收单号
	 */
	public List<String> checkBatchBlue(ApiRequest<FcOutputInvoiceIdsDTO> apiRequest) {
		List<FcArExpense> fcArExpenseList = fcArExpenseService.listByIds(apiRequest.getJsonData().getIds());
		String invoiceRule = apiRequest.getJsonData().getInvoiceRule();
		Assert.isTrue(StrUtil.isNotBlank(invoiceRule), "开票规则不能为空");
		List<FcArExpenseDTO> fcArExpenseDTOS = checkOrderInvoice(fcArExpenseList);

		//分组 按结算单、结算类型、发票抬头类型、发票抬头、开票方式、公司、币种
		Map<String, List<FcArExpenseDTO>> fcArExpenseMap = fcArExpenseDTOS.stream().collect(Collectors.groupingBy(s -> s.getSettlementId() + "_" + s.getSettlementType() + "_"
				+ s.getInvoiceTitleType() + "_" + s.getInvoiceTitle() + "_" + s.getInvoiceLine() + "_" + s.getMdmBelongCompanyId() + "_" + s.getCurrency()));
		List<String> codeList = CollUtil.newArrayList();
		for (List<FcArExpenseDTO> fcArExpenseDTOList : fcArExpenseMap.values()) {
			BigDecimal totalSettlementMoney = fcArExpenseDTOList.stream().map(FcArExpenseDTO::getSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
			if (BigDecimalUtils.equal(totalSettlementMoney, new BigDecimal("0"))) {

				List<FcArExpenseDTO> arExpenseDTOS = fcArExpenseDTOList.stream().filter(s -> BigDecimalUtils.equal(s.getNotInvoiceMoney(),
						new BigDecimal("0"))).collect(Collectors.toList());

				if (arExpenseDTOS.size() == fcArExpenseDTOList.size()) {
					codeList.addAll(fcArExpenseDTOList.stream().map(FcArExpenseDTO::getBillNo).collect(Collectors.toList()));
				}

			}
		}
		return codeList;
	}


    /**
     * Checks the invoice title of the selected receivable expenses against the payer or actual
     * orderer and returns a prompt asking whether to continue, or null when nothing differs.
     */
    public String checkBatchBlueTitle(ApiRequest<FcOutputInvoiceIdsDTO> apiRequest) {
        List<FcArExpense> fcArExpenseList = fcArExpenseService.listByIds(apiRequest.getJsonData().getIds());
        String msg = null;
        List<FcArExpenseDTO> fcArExpenseDTOS = checkOrderInvoice(fcArExpenseList);
        StoreVO storeVO = psAdapter.queryStoreDetail(fcArExpenseDTOS.get(0).getPsStoreId());
        String manualOrderType;
        String orderSource = fcArExpenseDTOS.get(0).getOrderSource();
        // Only the first expense's store and order source are read, so the whole batch is judged
        // by the rules of that one store.
        if (StrUtil.equals("1", orderSource)) {
            manualOrderType = storeVO.getManualOrderType();
        } else {
            manualOrderType = storeVO.getOwnOrderType();
        }
        // The store setting picked above decides which party the title is checked against: "1"
        // means the payer fields, anything else means the actual-orderer fields.
        if (StrUtil.equals("1", manualOrderType)) {
            // Any bill with no payer type returns at once with a confirm prompt, and the detailed
            // per-bill checks below are skipped.
            List<FcArExpenseDTO> expenseDTOList = fcArExpenseDTOS.stream().filter(s -> StrUtil.isBlank(s.getPayerType())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(expenseDTOList)) {
                return "发票抬头与付款人不一致 是否继续操作";
            }
        } else {
            // A bill with no actual-orderer type returns at once in the same way, before the
            // per-bill comparison.
            List<FcArExpenseDTO> expenseDTOList = fcArExpenseDTOS.stream().filter(s -> StrUtil.isBlank(s.getActualSingleType())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(expenseDTOList)) {
                return "发票抬头与实际下单人不一致 是否继续操作";
            }
        }


        // 按付款人（或实际下单人）身份比对发票抬头：个人比对客户名称与付款人（或实际下单人），企业比对付款人（或实际下单人）
        if (StrUtil.equals("1", manualOrderType)) {
            List<FcArExpenseDTO> personExpenseDTOS = fcArExpenseDTOS.stream().filter(s -> FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(s.getPayerType())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(personExpenseDTOS)) {
                List<Long> settlementIdList = personExpenseDTOS.stream().map(FcArExpenseDTO::getSettlementId).collect(Collectors.toList());
                List<CustomerVO> customerVOList = cusAdapter.queryCustomerByIds(settlementIdList);
                List<String> billNoList = new ArrayList<>();
                for (FcArExpenseDTO personExpenseDTO : personExpenseDTOS) {
                    // Customers are matched by settlement id; a missing one stops the check with
                    // an argument failure naming the bill.
                    CustomerVO customerVO = customerVOList.stream().filter(s -> personExpenseDTO.getSettlementId().equals(s.getId())).findAny().orElse(null);
                    Assert.notNull(customerVO, personExpenseDTO.getBillNo() + "查无客户信息");
                    // A person-type bill passes when its title matches either the customer name or
                    // the payer, compared after ChineseUtil.toDBC on both sides, so the width of
                    // the characters does not count as a mismatch.
                    if (!StrUtil.equals(ChineseUtil.toDBC(personExpenseDTO.getInvoiceTitle()), ChineseUtil.toDBC(customerVO.getCustomerName()))
                            && !StrUtil.equals(ChineseUtil.toDBC(personExpenseDTO.getInvoiceTitle()), ChineseUtil.toDBC(personExpenseDTO.getPayer()))) {
                        billNoList.add(personExpenseDTO.getBillNo());
                    }
                }
                if (CollUtil.isNotEmpty(billNoList)) {
                    // Each part of the message lists the bill numbers as a list string, and the
                    // parts are separated by a line break tag.
                    msg = billNoList + "付款人为个人,发票抬头与客户名称不一致" + "<br>";
                }
            }
            // Company-type bills are matched only against the payer; the customer name is not
            // accepted as an alternative here.
            List<FcArExpenseDTO> companyExpenseDTOS = fcArExpenseDTOS.stream().filter(s -> FcArExpenseEnum.PayerTypeEnum.COMPANY.getValue().equals(s.getPayerType()) && !StrUtil.equals(ChineseUtil.toDBC(s.getPayer()), ChineseUtil.toDBC(s.getInvoiceTitle()))).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(companyExpenseDTOS)) {
                List<String> billNoList = companyExpenseDTOS.stream().map(FcArExpenseDTO::getBillNo).collect(Collectors.toList());
                if (StrUtil.isNotBlank(msg)) {
                    msg = msg + billNoList + "付款人为企业,发票抬头与付款人不一致";
                } else {
                    msg = billNoList + "付款人为企业,发票抬头与付款人不一致";
                }
            }
        } else {
            List<FcArExpenseDTO> personExpenseDTOS = fcArExpenseDTOS.stream().filter(s -> FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(s.getActualSingleType())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(personExpenseDTOS)) {
                List<Long> settlementIdList = personExpenseDTOS.stream().map(FcArExpenseDTO::getSettlementId).collect(Collectors.toList());
                List<CustomerVO> customerVOList = cusAdapter.queryCustomerByIds(settlementIdList);
                List<String> billNoList = new ArrayList<>();
                for (FcArExpenseDTO personExpenseDTO : personExpenseDTOS) {
                    CustomerVO customerVO = customerVOList.stream().filter(s -> personExpenseDTO.getSettlementId().equals(s.getId())).findAny().orElse(null);
                    Assert.notNull(customerVO, personExpenseDTO.getBillNo() + "查无客户信息");
                    // Same rule as the payer branch, but on the actual orderer: the title must
                    // equal the customer name or the actual orderer after toDBC.
                    if (!StrUtil.equals(ChineseUtil.toDBC(personExpenseDTO.getInvoiceTitle()), ChineseUtil.toDBC(customerVO.getCustomerName()))
                            && !StrUtil.equals(ChineseUtil.toDBC(personExpenseDTO.getInvoiceTitle()), ChineseUtil.toDBC(personExpenseDTO.getActualSingle()))) {
                        billNoList.add(personExpenseDTO.getBillNo());
                    }
                }
                if (CollUtil.isNotEmpty(billNoList)) {
                    msg = billNoList + "实际下单人为个人,发票抬头与客户名称不一致" + "<br>";
                }
            }
            // Company-type orderers are compared only with the actual orderer name.
            List<FcArExpenseDTO> companyExpenseDTOS = fcArExpenseDTOS.stream().filter(s -> FcArExpenseEnum.PayerTypeEnum.COMPANY.getValue().equals(s.getActualSingleType()) && !StrUtil.equals(ChineseUtil.toDBC(s.getActualSingle()), ChineseUtil.toDBC(s.getInvoiceTitle()))).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(companyExpenseDTOS)) {
                List<String> billNoList = companyExpenseDTOS.stream().map(FcArExpenseDTO::getBillNo).collect(Collectors.toList());
                if (StrUtil.isNotBlank(msg)) {
                    msg = msg + billNoList + "实际下单人为企业,发票抬头与实际下单人不一致";
                } else {
                    msg = billNoList + "实际下单人为企业,发票抬头与实际下单人不一致";
                }
            }
        }
        // A null return means every bill matched; otherwise the caller gets the mismatch text with
        // a confirm prompt appended.
        if (StrUtil.isNotBlank(msg)) {
            msg = msg + "  是否继续操作";
        }
        return msg;
    }

    /**
     * 销项发票手工开票
     */
    public void manualInvoice(ApiRequest<SaveAndManualDTO> apiRequest) {
        SaveAndManualDTO dto = apiRequest.getJsonData();
        // The submitted invoice is saved first, and the manual-invoice data is applied to the
        // stored record afterwards.
        this.save(dto.getFcOutputInvoiceSave());
        ManualInvoiceDTO manualInvoiceDTO = dto.getManualInvoice();

        // The invoice is read before the lock is taken, so the status checks below use this
        // earlier read.
        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(manualInvoiceDTO.getId());
        Assert.notNull(fcOutputInvoice, "发票不存在");
        String lockKey = null;
        RedisReentrantLock lock = null;
        try {

            // The lock is keyed per invoice id, so two operations on the same invoice cannot run
            // at once.
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试");

            //若【发票状态】≠未开票or申请开票失败则提示“发票不是未开票或申请开票失败状态”
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getStatus())
                    || FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(fcOutputInvoice.getStatus()), "发票不是未开票或申请开票失败状态");

            //手工开票：查询销项发票信息，若【手工开票】=否 则提示“手工开票才可确认”；
            Assert.isTrue(FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(fcOutputInvoice.getIsManual()), "手工开票才可确认");

            //若【税额 + 不含税金额】≠【开票金额】，提示“税额加不含税金额要与开票金额一致”
            Assert.isTrue(BigDecimalUtils.equal(fcOutputInvoice.getInvoiceMoney(), manualInvoiceDTO.getTaxMoney().add(manualInvoiceDTO.getExTaxMoney())), "税额加不含税金额要与开票金额一致");

            //若【发票类型】 = 红字专票，则【红字开票申请单单据状态】需=申请失败/未申请/已作废或为空，否则提示：“红字专票申请状态为未申请/申请失败/作废时 才可执行此操作”
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue(), fcOutputInvoice.getInvoiceType())) {
                Assert.isTrue(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus())
                        || FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus())
                        || FcOutputInvoiceEnum.InvoiceBillStatusEnum.NINE.getValue().equals(fcOutputInvoice.getBillStatus())
                        || StrUtil.isBlank(fcOutputInvoice.getBillStatus()), "红字专票申请状态为未申请/申请失败/作废时 才可执行此操作");
            }

            //【申请开票金额】需与【明细总开票金额】一致，若不一致，提示：“申请开票金额要与明细总开票金额一致”
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                    .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()).eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
            // Detail lines with a null amount are skipped, and an empty detail list sums to zero.
            BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream().filter(s -> s.getInvoiceMoney() != null).map(FcOutputInvoiceNnDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney()), "申请开票金额要与明细总开票金额一致");

            fcOutputInvoice.setInvoiceCode(manualInvoiceDTO.getInvoiceCode());
            fcOutputInvoice.setInvoiceNo(manualInvoiceDTO.getInvoiceNo());
            fcOutputInvoice.setNnInvoiceTime(manualInvoiceDTO.getNnInvoiceTime());
            fcOutputInvoice.setExTaxMoney(manualInvoiceDTO.getExTaxMoney());
            fcOutputInvoice.setTaxMoney(manualInvoiceDTO.getTaxMoney());
            // Status becomes invoiced only after every check above has passed; all changes are
            // written together by the batch update below.
            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());

            fcOutputInvoice.setNnPdfUrl(manualInvoiceDTO.getPdfUrl());
            fcOutputInvoice.setNnOfdUrl(manualInvoiceDTO.getPdfUrl());
            fcOutputInvoice.setNnPaperPdfUrl(manualInvoiceDTO.getPdfUrl());

            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);

            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                    .eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()).eq(FcOutputInvoiceExpenseDetail::getIsDelete, Boolean.FALSE));

            // The batch starts with this invoice; under full red reversal the blue invoice and its
            // expense details are added, so both are updated in one call.
            List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList(fcOutputInvoice);
            //若红冲方式 = 全部红冲
            if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {

                //被红冲的【蓝票】状态变为‘已红冲’
                FcOutputInvoice blueOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
                // The reversed blue invoice goes back to the first financial-confirm state, and
                // its confirm time and user are cleared.
                blueOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue());
                blueOutputInvoice.setFinancialConfirmStatus(FcOutputInvoiceEnum.FinancialConfirmStatus.ONE.getValue());
                blueOutputInvoice.setFinancialConfirmTime(null);
                blueOutputInvoice.setFinancialConfirmUserId(null);
                blueOutputInvoice.setFinancialConfirmUserName(null);
                fcOutputInvoices.add(blueOutputInvoice);
                List<FcOutputInvoiceExpenseDetail> invoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                        .eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, blueOutputInvoice.getId()).eq(FcOutputInvoiceExpenseDetail::getIsDelete, Boolean.FALSE));
                // The blue invoice's expense details are appended to this invoice's list, so the
                // batch update sees the details of both.
                fcOutputInvoiceExpenseDetails.addAll(invoiceExpenseDetails);
            }

            fcOutputInvoiceService.updateBatchInvoiceResult(fcOutputInvoices, fcOutputInvoiceExpenseDetails);
            //记录日志
            InnerLog.addLog(fcOutputInvoice.getId(), "销项发票-- 确认手工开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "确认手工开票");

            // This runs only after the batch update and the log entry, and it gets the same
            // invoice list, including the blue invoice when there is one.
            updateConvertApply(fcOutputInvoices);

        } catch (Exception e) {
            // Argument failures come from the Assert checks above and carry the message meant for
            // the user, so only unexpected errors are logged before being rethrown unchanged.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.manualInvoice Error:", e);
            }
            throw e;
        } finally {
            // The lock is released only if it was obtained, so a failure while locking does not
            // lead to an unlock call.
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

    /**
     * 取消手工开票
     *
     * @param apiRequest
     */
    public void cancelManualInvoice(ApiRequest<Void> apiRequest) {
        Assert.isTrue(apiRequest.getDataId() >= 1, "发票id为空");
        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(apiRequest.getDataId());
        Assert.notNull(fcOutputInvoice, "发票不存在");
        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            // 加分布式锁
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            // The lock key matches the one used by virtualInvoice and cancelVirtualInvoice, so all
            // three operations on one invoice are serialized. The invoice was read before the lock
            // was taken, so the status checks below act on that earlier snapshot.
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试");
            // 校验
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(fcOutputInvoice.getStatus()), "发票状态不是已开票");
            Assert.isTrue(FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(fcOutputInvoice.getIsManual()), "发票不是手工开票");
            //开票金额 与 未红冲可抵扣金额(取反)不相等时, 说明已被红冲, 不能取消手工开票
            if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
                // A blue invoice that has never been red-flushed has NotRedDeductibleMoney equal
                // to the negated invoice amount, for example 100 and -100. Any partial or full red
                // flush breaks that equality, and cancelling is then refused. A null
                // NotRedDeductibleMoney throws NullPointerException here, not an assertion error.
                Assert.isTrue(BigDecimalUtils.equal(fcOutputInvoice.getInvoiceMoney(), fcOutputInvoice.getNotRedDeductibleMoney().negate()), "发票已被红冲不可取消手工开票");
            }
            //待取消手工开票信息
            LambdaUpdateWrapper<FcOutputInvoice> updateWrapper = new LambdaUpdateWrapper<>();
            updateWrapper.eq(FcOutputInvoice::getId, fcOutputInvoice.getId());
            // The invoice number, time, amounts and file links are set to null through the update
            // wrapper rather than on the entity, so the null values are actually written instead
            // of being skipped.
            updateWrapper.set(FcOutputInvoice::getInvoiceCode, null);
            updateWrapper.set(FcOutputInvoice::getInvoiceNo, null);
            updateWrapper.set(FcOutputInvoice::getNnInvoiceTime, null);
            updateWrapper.set(FcOutputInvoice::getExTaxMoney, null);
            updateWrapper.set(FcOutputInvoice::getTaxMoney, null);
            updateWrapper.set(FcOutputInvoice::getStatus, FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue());
            updateWrapper.set(FcOutputInvoice::getNnPdfUrl, null);
            updateWrapper.set(FcOutputInvoice::getNnOfdUrl, null);
            updateWrapper.set(FcOutputInvoice::getNnPaperPdfUrl, null);
            //发票费用明细
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));
            //蓝字正数发票需 蓝字与红字发票锁定一起，需要更新
            FcOutputInvoice blueOutputInvoice = null;
            //开具全票 则 是红字发票的被冲的蓝字发票
            if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
                // Only a red invoice issued against the full amount restores its blue invoice. For
                // a partial red invoice, blueOutputInvoice stays null and only this invoice is
                // updated. getById returning null for a missing blue id makes the next line throw.
                blueOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
                //此为红字发票 被冲的蓝字发票 重置为已开票
                blueOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
                //以及蓝字正数发票的费用明细
                List<FcOutputInvoiceExpenseDetail> invoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, blueOutputInvoice.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));
                // The blue invoice's expense details are appended to this invoice's list, so the
                // one service call below updates both sets together.
                fcOutputInvoiceExpenseDetails.addAll(invoiceExpenseDetails);
            }
            fcOutputInvoiceService.cancelManualInvoice(updateWrapper, fcOutputInvoice, blueOutputInvoice, fcOutputInvoiceExpenseDetails);
            //操作日志
            InnerLog.addLog(apiRequest.getDataId(), "销项发票--取消手工开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "取消手工开票");
            // Both the current invoice and, when present, the restored blue invoice are passed on,
            // so conversion applications linked to either are updated.
            List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList(fcOutputInvoice);
            if (ObjectUtil.isNotNull(blueOutputInvoice)) {
                fcOutputInvoices.add(blueOutputInvoice);
            }
            this.updateConvertApply(fcOutputInvoices);
        } catch (Exception e) {
            // IllegalArgumentException is what Spring's Assert throws for failed business checks,
            // so those are rethrown without an error log. Any other exception is logged and then
            // rethrown unchanged.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.cancelManualInvoice Error:", e);
            }
            throw e;
        } finally {
            // lock stays null when the invoice lookup or the lock call fails, so unlock runs only
            // when a lock was actually obtained.
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, getClass().getName());
            }
        }
    }

    /**
     * @desc 虚拟开票
     **/
    public void virtualInvoice(ApiRequest<FcOutputInvoiceSaveDTO> apiRequest) {
        FcOutputInvoiceSaveDTO dto = apiRequest.getJsonData();
        /** 保存更新主发票单&费用明细 */
        ApiResponse<Long> response = this.save(dto);

        // save is called before the lock and the checks, so the saved invoice and expense details
        // persist even when a later assertion rejects virtual invoicing.
        Assert.isTrue(null != response.getContent() && response.getContent() >= 1, "发票id为空");
        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(response.getContent());
        Assert.notNull(fcOutputInvoice, "发票不存在");
        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            // 加分布式锁
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试");
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getStatus()) || FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(fcOutputInvoice.getStatus()), "发票不是未开票或申请开票失败状态");
            Assert.isTrue(FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(fcOutputInvoice.getIsVirtual()), "虚拟开票才可确认");

            // 红字开票需校验
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue(), fcOutputInvoice.getInvoiceType())) {
                // A red invoice may be issued virtually only when its bill application is
                // unapplied, failed, voided (NINE) or blank.
                Assert.isTrue(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus()) || FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus()) || FcOutputInvoiceEnum.InvoiceBillStatusEnum.NINE.getValue().equals(fcOutputInvoice.getBillStatus()) || StrUtil.isBlank(fcOutputInvoice.getBillStatus()), "红字专票申请状态为未申请/申请失败/作废时 才可执行此操作");
            }

            // 查询申请明细
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda().eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()).eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
            // Detail lines with a null amount are skipped, and an empty detail list totals zero.
            // The total must then equal the invoice amount, for example details of 30 and 70
            // against an invoice of 100.
            BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream().filter(s -> s.getInvoiceMoney() != null).map(FcOutputInvoiceNnDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney()), "申请开票金额要与明细总开票金额一致");


            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
            // The status change is made on the loaded entity, and the system update fields are
            // refreshed, before the batch update persists it.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);

            //发票费用明细
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));

            //蓝字正数发票需 蓝字与红字发票锁定一起，需要更新
            List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList(fcOutputInvoice);
            //开具全票 则 是红字发票的被冲的蓝字发票
            if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
                FcOutputInvoice blueOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
                //此为红字发票 被冲的蓝字发票 置为已红冲, 并重置财务确认信息
                blueOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue());
                blueOutputInvoice.setFinancialConfirmStatus(FcOutputInvoiceEnum.FinancialConfirmStatus.ONE.getValue());
                blueOutputInvoice.setFinancialConfirmTime(null);
                blueOutputInvoice.setFinancialConfirmUserId(null);
                blueOutputInvoice.setFinancialConfirmUserName(null);
                fcOutputInvoices.add(blueOutputInvoice);
                //以及蓝字正数发票的费用明细
                List<FcOutputInvoiceExpenseDetail> invoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, blueOutputInvoice.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));
                fcOutputInvoiceExpenseDetails.addAll(invoiceExpenseDetails);
            }
            fcOutputInvoiceService.updateBatchInvoiceResult(fcOutputInvoices, fcOutputInvoiceExpenseDetails);

            //操作日志
            InnerLog.addLog(apiRequest.getDataId(), "销项发票--虚拟开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "虚拟开票");

            this.updateConvertApply(fcOutputInvoices);
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.virtualInvoice Error:", e);
            }
            throw e;
        } finally {
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, getClass().getName());
            }
        }
    }

    /**
     * 取消虚拟开票
     */
    public void cancelVirtualInvoice(ApiRequest<Void> apiRequest) {
        Assert.isTrue(apiRequest.getDataId() >= 1, "发票id为空");
        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(apiRequest.getDataId());
        Assert.notNull(fcOutputInvoice, "发票不存在");
        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            // 加分布式锁
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试");
            // 校验
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(fcOutputInvoice.getStatus()), "发票状态不是已开票");
            Assert.isTrue(FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(fcOutputInvoice.getIsVirtual()), "发票不是虚拟开票");
            //开票金额 与 未红冲可抵扣金额(取反)不相等时, 说明已被红冲, 不能取消虚拟开票
            if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
                // This applies the same not-yet-red-flushed rule as manual cancellation: the
                // invoice amount must equal the negated NotRedDeductibleMoney.
                Assert.isTrue(BigDecimalUtils.equal(fcOutputInvoice.getInvoiceMoney(), fcOutputInvoice.getNotRedDeductibleMoney().negate()), "发票已被红冲不可取消虚拟开票");
            }
            //待取消虚拟开票信息
            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);
            //发票费用明细
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));

            //蓝字正数发票需 蓝字与红字发票锁定一起，需要更新
            List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList(fcOutputInvoice);
            //开具全票 则 是红字发票的被冲的蓝字发票
            if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
                FcOutputInvoice blueOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
                //此为红字发票 被冲的蓝字发票 重置为已开票
                blueOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
                fcOutputInvoices.add(blueOutputInvoice);
                //以及蓝字正数发票的费用明细
                List<FcOutputInvoiceExpenseDetail> invoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, blueOutputInvoice.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));
                fcOutputInvoiceExpenseDetails.addAll(invoiceExpenseDetails);
            }
            // Both invoices and the combined expense details of both are persisted in one call,
            // before the conversion applications are updated.
            fcOutputInvoiceService.updateBatchInvoiceResult(fcOutputInvoices, fcOutputInvoiceExpenseDetails);
            //操作日志
            InnerLog.addLog(apiRequest.getDataId(), "销项发票--取消虚拟开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "取消虚拟开票");
            this.updateConvertApply(fcOutputInvoices);
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.cancelVirtualInvoice Error:", e);
            }
            throw e;
        } finally {
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, getClass().getName());
            }
        }
    }

    /**
     * Only invoices in a final or in-progress state (invoiced, voided, invoicing, red-reversed,
     * failed) update their linked apply records; the invoice message is sent for the whole list
     * either way.
     */
    private void updateConvertApply(List<FcOutputInvoice> fcOutputInvoices) {
        List<String> status = CollUtil.newArrayList(InvoiceStatusEnum.INVOICED.getValue(),
                InvoiceStatusEnum.VOIDED.getValue(),
                InvoiceStatusEnum.INVOICED_ING.getValue(),
                InvoiceStatusEnum.RED_RUSH.getValue(),
                InvoiceStatusEnum.INVOICED_FAIL.getValue());//已开票、已作废、开票中、已红冲、开票失败才能更新状态
        List<Long> fcOutputInvoiceIdList = fcOutputInvoices.stream().filter(item -> status.contains(item.getStatus()))
                .map(FcOutputInvoice::getId)
                .collect(Collectors.toList());
        if (CollUtil.isNotEmpty(fcOutputInvoiceIdList)) {
            List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.selectByFcOutputInvoiceId(fcOutputInvoiceIdList);
            //更新申请单状态
            for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
                // Each apply record's status is derived first, then all are saved in one batch,
                // then the failure message is sent, so the message reflects the saved state.
                fcOrderInvoiceApplyBiz.convertResult(fcOrderInvoiceApply);
            }
            //批量更新
            fcOrderInvoiceApplyService.updateBatchById(fcOrderInvoiceApplyList);
            //发送开票结果mq
            fcOrderInvoiceApplyBiz.covertFailMq(fcOrderInvoiceApplyList);
        }
        covertMq(fcOutputInvoices, null);
    }
    /**
     * Always returns a non-null DTO; when no finished invoice matches, all its fields are left
     * unset.
     */
    public InvoiceDTO getByPayer(ApiRequest<QueryPayerDTO> apiRequest) {
        QueryPayerDTO jsonData = apiRequest.getJsonData();
        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getFinishByExpenseId(jsonData.getPayer(), jsonData.getActualSingle(), jsonData.getSettlementId(), jsonData.getSettlementType());
        InvoiceDTO invoiceDTO = new InvoiceDTO();
        if (fcOutputInvoice != null) {
            BeanConvertUtil.copyProperties(fcOutputInvoice, invoiceDTO);
        }
        return invoiceDTO;
    }

    public List<FcOutputInvoiceResultDTO> selectByOrder(ApiRequest<QueryInvoiceDTO> apiRequest) {
        QueryInvoiceDTO queryInvoiceDTO = apiRequest.getJsonData();
        //默认查询已开票状态
        if (CollUtil.isEmpty(queryInvoiceDTO.getStatusList())) {
            queryInvoiceDTO.setStatusList(CollUtil.newArrayList(InvoiceStatusEnum.INVOICED.getValue()));
        }
        List<FcOutputInvoiceResultDTO> fcOutputInvoiceResultDTOS = fcOutputInvoiceService.selectByOrder(CollUtil.newArrayList(queryInvoiceDTO.getSourceBillNo()), queryInvoiceDTO.getStatusList(), null);
        for (FcOutputInvoiceResultDTO fcOutputInvoiceResultDTO : fcOutputInvoiceResultDTOS) {
            //电子纸质ofd地址
            if (StrUtil.isNotBlank(fcOutputInvoiceResultDTO.getNnPaperDdfUrl())) {
                fcOutputInvoiceResultDTO.setNnPdfUrl(fcOutputInvoiceResultDTO.getNnPaperDdfUrl());
                fcOutputInvoiceResultDTO.setNnOfdUrl(fcOutputInvoiceResultDTO.getNnPaperDdfUrl());
            }
            //开票方式：两步开 地址只有pdf
            if (
                    StrUtil.equals(InvoicingMethodEnum.TWO.getValue(), fcOutputInvoiceResultDTO.getInvoicingMethod())
            ) {
                fcOutputInvoiceResultDTO.setNnOfdUrl(fcOutputInvoiceResultDTO.getNnPdfUrl());
            } else if (StrUtil.equals(InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue(), fcOutputInvoiceResultDTO.getInvoiceLine())) {
                //生成ofd地址
                if (StrUtil.isNotBlank(fcOutputInvoiceResultDTO.getNnPictureUrl()) && fcOutputInvoiceResultDTO.getNnPictureUrl().startsWith("https://")) {
                    fcOutputInvoiceResultDTO.setNnOfdUrl(fcOutputInvoiceResultDTO.getNnPictureUrl());
                } else {
                    fcOutputInvoiceResultDTO.setNnOfdUrl("https://" + fcOutputInvoiceResultDTO.getNnPictureUrl());
                }
            } else {
                //ofd地址都被设置为pdf
                fcOutputInvoiceResultDTO.setNnOfdUrl(fcOutputInvoiceResultDTO.getNnPdfUrl());
            }
            if (StrUtil.isBlank(fcOutputInvoiceResultDTO.getNnOfdUrl()) && StrUtil.isNotBlank(fcOutputInvoiceResultDTO.getNnPdfUrl())) {
                fcOutputInvoiceResultDTO.setNnOfdUrl(fcOutputInvoiceResultDTO.getNnPdfUrl());
            }
            // Manual invoices with a pdf url get one signed private link that replaces all four
            // url fields; if signing returns nothing the urls stay unchanged.
            if (StrUtil.equals(YesOrNoStrEnum.YES.getValue(), fcOutputInvoiceResultDTO.getIsManual()) && StrUtil.isNotBlank(fcOutputInvoiceResultDTO.getNnPdfUrl())) {
                //生成私有链接
                List<OssUrlVO> ossUrlVOS = scAdapter.generatePrivatePreassignedUrl(CollUtil.newArrayList(fcOutputInvoiceResultDTO.getNnPdfUrl()));
                if (CollUtil.isNotEmpty(ossUrlVOS)) {
                    String url = ossUrlVOS.get(0).getIntactUrl();
                    fcOutputInvoiceResultDTO.setNnPdfUrl(url);
                    fcOutputInvoiceResultDTO.setNnOfdUrl(url);
                    fcOutputInvoiceResultDTO.setNnPictureUrl(url);
                    fcOutputInvoiceResultDTO.setNnPaperDdfUrl(url);
                }
            }
        }

        return fcOutputInvoiceResultDTOS;
    }

    public void sendMq(List<InvoiceMqVO> invoiceMqVOS, String tag) {
        CallInvoiceVo callInvoiceVo = new CallInvoiceVo();
        callInvoiceVo.setInvoiceMqList(invoiceMqVOS);
        if (log.isInfoEnabled()) {
            log.info("FcOutputInvoiceBiz.sendMq:param={}", JSONObject.toJSON(callInvoiceVo));
        }
        // A send failure is logged and swallowed, so callers cannot tell whether the message went
        // out.
        try {
            mqProducerHelper.sendMessage((JSONObject) JSONObject.toJSON(callInvoiceVo), fcPropertyConfig.getCommonTopic(), tag);
        } catch (SendMqException e) {
            e.printStackTrace();
            log.error("发送消息出错:{}",AssertUtils.getExceptionMsg(e));
        }
    }

    public List<FcOutputInvoiceDetailDTO> selectRedInvoiceList(ApiRequest<Void> apiRequest) {
        // The data id is parsed as the blue invoice id; a non-numeric id throws
        // NumberFormatException. Deleted red invoices are excluded.
        List<FcOutputInvoice> fcOutputInvoices = fcOutputInvoiceService.list(new QueryWrapper<FcOutputInvoice>().lambda()
                .eq(FcOutputInvoice::getBlueInvoiceId, Long.valueOf(apiRequest.getDataId()))
                .eq(FcOutputInvoice::getIsDelete, false));
        return BeanConvertUtil.convertList(fcOutputInvoices, FcOutputInvoiceDetailDTO.class);
    }

    public FcBasePage<CustomerOrderInvoiceVO> selectPageByCustomer(ApiRequest<QueryInvoiceDTO> apiRequest) {
        QueryInvoiceDTO dto = apiRequest.getJsonData();
        //对输入的入参 单据编号脱敏字段处理
        ProcessingFieldsUtil.convertParameter(dto, CollectionUtil.newArrayList("sourceBillNo", "invoiceCode", "invoiceNo", "brandName",
                "invoiceTitle", "payer", "actualSingle", "barCode", "skuName"));
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // The settlement id is always overwritten with the logged-in customer's id, so a caller
        // can only page through its own invoices.
        dto.setSettlementId(userInfo.getCustomerId());
        Page<CustomerOrderInvoiceDTO> page = fcOutputInvoiceService.selectPageByCustomer(dto);
        // An empty page returns a new empty page object, so its total, page number and size are
        // those of a fresh object, not of the query.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new FcBasePage<>();
        }
        List<Long> invoiceIdList = page.getRecords().stream().map(CustomerOrderInvoiceDTO::getId).collect(Collectors.toList());
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                .in(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, invoiceIdList));
        List<Long> fcArExpenseIdList = fcOutputInvoiceExpenseDetails.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
        List<FcArExpense> fcArExpenseList = fcArExpenseService.listByIds(fcArExpenseIdList);
        List<StoreVO> storeVOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(fcArExpenseList)) {
            List<Long> psStoreIdList = fcArExpenseList.stream().map(FcArExpense::getPsStoreId).collect(Collectors.toList());
            storeVOS = psAdapter.queryStoreList(psStoreIdList);
        }


        List<CustomerOrderInvoiceVO> orderInvoiceVOS = new ArrayList<>();
        //获取手工发票的私有pdf地址
        List<String> nnPdfUrlList = page.getRecords().stream().filter(item -> StrUtil.equals(YesOrNoStrEnum.YES.getValue(), item.getIsManual()) && StrUtil.isNotBlank(item.getNnPdfUrl())).map(CustomerOrderInvoiceDTO::getNnPdfUrl).collect(Collectors.toList());
        List<OssUrlVO> ossUrlVOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(nnPdfUrlList)) {
            ossUrlVOS = scAdapter.generatePrivatePreassignedUrl(nnPdfUrlList);
        }
        for (CustomerOrderInvoiceDTO record : page.getRecords()) {
            // The paper pdf url, when present, replaces the electronic pdf url before the ofd
            // rules run, so every later branch sees the paper link.
            if (StrUtil.isNotBlank(record.getNnPaperPdfUrl())) {
                //纸质pdf可用
                record.setNnPdfUrl(record.getNnPaperPdfUrl());
            }
            //开票方式：两步开 地址只有pdf
            if (StrUtil.equals(InvoicingMethodEnum.TWO.getValue(), record.getInvoicingMethod())) {
                record.setNnOfdUrl(record.getNnPdfUrl());
            } else if (StrUtil.equals(InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue(), record.getInvoiceLine())) {
                //生成ofd地址
                if (StrUtil.isNotBlank(record.getNnPictureUrl()) && record.getNnPictureUrl().startsWith("https://")) {
                    record.setNnOfdUrl(record.getNnPictureUrl());
                } else {
                    record.setNnOfdUrl("https://" + record.getNnPictureUrl());
                }
            } else {
                //ofd地址都被设置为pdf
                record.setNnOfdUrl(record.getNnPdfUrl());
            }
            // Last fallback: an ofd url left blank by the rules above takes the pdf url whenever
            // one exists.
            if (StrUtil.isBlank(record.getNnOfdUrl()) && StrUtil.isNotBlank(record.getNnPdfUrl())) {
                record.setNnOfdUrl(record.getNnPdfUrl());
            }
            if (StrUtil.equals(YesOrNoStrEnum.YES.getValue(), record.getIsManual()) && StrUtil.isNotBlank(record.getNnPdfUrl())) {
                // Manual invoices get the signed link whose original url equals this record's pdf
                // url; if none matches, the stored urls stay as they are.
                final OssUrlVO vo = ossUrlVOS.stream().filter(item -> StrUtil.equals(item.getUrl(), record.getNnPdfUrl())).findAny().orElse(null);
                if (vo != null) {
                    record.setNnPdfUrl(vo.getIntactUrl());
                    record.setNnOfdUrl(vo.getIntactUrl());
                }
            }
            CustomerOrderInvoiceVO orderInvoiceVO = new CustomerOrderInvoiceVO();
            BeanUtils.copyProperties(record, orderInvoiceVO);

            List<Long> fcArExpenseIds = fcOutputInvoiceExpenseDetails.stream().filter(item -> item.getFcOutputInvoiceId().equals(record.getId())).map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());

            // Expenses of this invoice are grouped by order info id; expenses with no order info
            // id are dropped, so an invoice with only such expenses gets an empty order list.
            Map<Long, List<FcArExpense>> map = fcArExpenseList.stream().filter(item -> fcArExpenseIds.contains(item.getId())
                            && ObjectUtil.isNotNull(item.getOcOrderInfoId()))
                    .collect(Collectors.groupingBy(FcArExpense::getOcOrderInfoId));
            List<CustomerOrderInfoInvoiceVO> customerOrderInfoInvoiceVOList = new ArrayList<>();
            if (CollUtil.isNotEmpty(map)) {

                for (List<FcArExpense> expenseList : map.values()) {
                    // Order-level fields come from the first expense of the group, so all expenses
                    // of one order are expected to share them.
                    FcArExpense expense = expenseList.get(0);
                    CustomerOrderInfoInvoiceVO customerOrderInfoInvoiceVO = new CustomerOrderInfoInvoiceVO();
                    customerOrderInfoInvoiceVO.setId(expense.getOcOrderInfoId());
                    customerOrderInfoInvoiceVO.setOrderNo(expense.getOcOrderInfoCode());
                    // Source bill values 1, 2 and 3 map to "oc", and 21 and 22 map to "mallOc";
                    // any other value leaves the order type null.
                    if (StringUtils.equalsIgnoreCase("1", expense.getSourceBill())||StringUtils.equalsIgnoreCase("2", expense.getSourceBill())||StringUtils.equalsIgnoreCase("3", expense.getSourceBill())) {
                        customerOrderInfoInvoiceVO.setOrderType("oc");
                    } else if (StringUtils.equalsIgnoreCase("21", expense.getSourceBill())||StringUtils.equalsIgnoreCase("22", expense.getSourceBill())) {
                        customerOrderInfoInvoiceVO.setOrderType("mallOc");
                    }


                    String identityType = null;
                    //获取店铺主体
                    StoreVO storeVO = storeVOS.stream().filter(item -> ObjectUtil.equal(item.getId(), expense.getPsStoreId())).findAny().orElse(null);
                    if (storeVO != null) {
                        //订单来源为1时取人工下单主体，否则取自有下单主体
                        if (StrUtil.equals(expense.getOrderSource(), "1")) {
                            identityType = storeVO.getManualOrderType();
                        } else {
                            identityType = storeVO.getOwnOrderType();
                        }
                    }
                    customerOrderInfoInvoiceVO.setIdentityType(identityType);
                    customerOrderInfoInvoiceVO.setPayer(expense.getPayer());
                    customerOrderInfoInvoiceVO.setPayerType(expense.getPayerType());
                    customerOrderInfoInvoiceVO.setActualSingle(expense.getActualSingle());
                    customerOrderInfoInvoiceVO.setActualSingleType(expense.getActualSingleType());
                    customerOrderInfoInvoiceVO.setBillDate(expense.getBillDate());
                    List<Long> arExpenseIdList = expenseList.stream().map(FcArExpense::getId).collect(Collectors.toList());
                    // Invoice money per order is the sum of the detail amounts of that order's
                    // expenses, starting from zero; for example details of 100.00 and 50.50 give
                    // 150.50.
                    BigDecimal invoiceMoney = fcOutputInvoiceExpenseDetails.stream()
                            .filter(item -> arExpenseIdList.contains(item.getFcArExpenseId()))
                            .map(FcOutputInvoiceExpenseDetail::getInvoiceMoney)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    customerOrderInfoInvoiceVO.setInvoiceMoney(invoiceMoney);
                    customerOrderInfoInvoiceVOList.add(customerOrderInfoInvoiceVO);
                }

            }

            orderInvoiceVO.setOrderNoList(customerOrderInfoInvoiceVOList);
            orderInvoiceVOS.add(orderInvoiceVO);


        }

        // The total comes from the database page, while records are the converted list of the same
        // size.
        FcBasePage<CustomerOrderInvoiceVO> basePage = new FcBasePage<>(dto.getPageNum(), dto.getPageSize());
        basePage.setRecords(orderInvoiceVOS);
        basePage.setTotal(page.getTotal());
        return basePage;
    }


    public void saveInvoiceRedConfirm(ApiRequest<FcOutputInvoiceSaveDTO> apiRequest) {
        FcOutputInvoiceSaveDTO fcOutputInvoiceSaveDTO = apiRequest.getJsonData();
        ApiResponse<Long> fcOutputInvoiceApiResponse = this.save(fcOutputInvoiceSaveDTO);
        // The record is saved first and then re-read by its returned id, so every check below runs
        // against the stored values and not the request body.
        FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(fcOutputInvoiceApiResponse.getContent());
        // 加redis锁
        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            // The lock is per invoice id, so two requests for the same invoice cannot pass the
            // status checks and apply twice at the same time.
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试!");
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType()),"“发票类型”为“红票”才可申请红字确认单");
            Assert.isTrue(StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod()),"“开票方式”为“数电”才可申请红字确认单");
            Assert.isTrue(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.NO.getValue(), fcOutputInvoice.getIsBuyerApplyConfirmationForm()),"“购方已申请红字确认单”为“否”才可申请红字确认单");
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus()) ||
                    FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus()) ||
                            FcOutputInvoiceEnum.InvoiceBillStatusEnum.NINE.getValue().equals(fcOutputInvoice.getBillStatus()),
                    "“红字专票申请状态”为“未申请”或“申请失败”或“作废”才可申请红字确认单");

            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                    .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                    .eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));

            // Details with a null invoice money are skipped rather than counted as zero; an empty
            // detail list sums to zero and passes only when the header amount is also zero.
            BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream()
                    .filter(s -> s.getInvoiceMoney() != null)
                    .map(FcOutputInvoiceNnDetail::getInvoiceMoney)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney()),"申请开票金额要与明细总开票金额一致");
            // Building the request creates new bill and order numbers on each call, so a retry
            // after APPLY_FAIL sends fresh identifiers.
            RedConfirmDTO redConfirmDTO = this.covetSaveInvoiceRedConfirm(fcOutputInvoice);
            ApiResponse applyInvoiceRedResult = ticAdapter.saveInvoiceRedConfirm(redConfirmDTO);
            if (applyInvoiceRedResult.isSuccess()) {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue());
                fcOutputInvoice.setApplyBillInfoStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_SUCCESS.getValue());
                fcOutputInvoice.setOrderNo(redConfirmDTO.getOrderNo());
                fcOutputInvoice.setBillNo(redConfirmDTO.getBillId());
            } else {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue());
                fcOutputInvoice.setApplyBillInfoStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue());
                fcOutputInvoice.setNnMsg(applyInvoiceRedResult.getDesc());
            }
            // 先更新状态,申请失败时再抛异常
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);
            fcOutputInvoiceService.updateById(fcOutputInvoice);
            InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--申请专票红字确认单", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "申请专票红字确认单");
            // A rejected application surfaces as IllegalArgumentException, which the catch below
            // treats like a failed assertion and does not log as an error.
            if (FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus())) {
                throw new IllegalArgumentException(fcOutputInvoice.getNnMsg());
            }
        } catch (Exception e) {
            // 断言异常不记录错误日志
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            // The lock is null when acquiring it failed, so unlock is only attempted once the lock
            // is actually held.
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

    private RedConfirmDTO covetSaveInvoiceRedConfirm(FcOutputInvoice fcOutputInvoice) {
        // The blue invoice row is dereferenced without a null check, so a missing blue invoice id
        // ends in a NullPointerException rather than an assertion message.
        FcOutputInvoice blueFcOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
        Assert.notNull(companyVO, "查询所属公司信息失败");
        RedConfirmDTO redConfirmDTO = new RedConfirmDTO();
        // ID
        redConfirmDTO.setId(fcOutputInvoice.getId().toString());
        // Both snowflake generators use worker 0 and datacenter 0; the bill id and the order
        // number are two separate values from it.
        String billId = IdUtil.getSnowflake(0, 0).nextIdStr();
        redConfirmDTO.setBillId(billId);
        // The line code depends on two inputs: the blue invoice's invoicing method picks the s/p
        // pair or the bs/pc pair, and the red invoice's own invoice line picks special versus
        // plain within that pair.
        if (StrUtil.equals(blueFcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue())) {
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue(), fcOutputInvoice.getInvoiceLine())) {
                redConfirmDTO.setBlueInvoiceLine("s");
            } else {
                redConfirmDTO.setBlueInvoiceLine("p");
            }
        } else {
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue(), fcOutputInvoice.getInvoiceLine())) {
                redConfirmDTO.setBlueInvoiceLine("bs");
            } else {
                redConfirmDTO.setBlueInvoiceLine("pc");
            }
        }
        redConfirmDTO.setApplySource("0");
        // When the blue invoice has an all-electronic number it is sent together with the blue
        // number; otherwise the paper code and number pair is sent.
        if (StrUtil.isNotBlank(blueFcOutputInvoice.getAllElectronicInvoiceNumber())) {
            redConfirmDTO.setBlueElecInvoiceNumber(blueFcOutputInvoice.getAllElectronicInvoiceNumber());
            redConfirmDTO.setBlueInvoiceNumber(fcOutputInvoice.getBlueInvoiceNo());
        } else {
            redConfirmDTO.setBlueInvoiceCode(fcOutputInvoice.getBlueInvoiceCode());
            redConfirmDTO.setBlueInvoiceNumber(fcOutputInvoice.getBlueInvoiceNo());
        }
        redConfirmDTO.setBuyerName(fcOutputInvoice.getSettlement());
        redConfirmDTO.setBuyerTaxNo(fcOutputInvoice.getTaxpayerIdentificationNo());
        redConfirmDTO.setAppKey(companyVO.getAppKey());
        redConfirmDTO.setAppSecret(companyVO.getAppSecret());
        redConfirmDTO.setSellerName(companyVO.getCompanyName());
        redConfirmDTO.setSellerTaxNo(companyVO.getTaxpayerIdentificationNo());
        redConfirmDTO.setToken(companyVO.getNnToken());
        redConfirmDTO.setRedReason("1");
        redConfirmDTO.setExtensionNumber(companyVO.getExtensionNumber());
        redConfirmDTO.setAutoInvoice("1");
        redConfirmDTO.setCallbackUrl(fcConfig.getInvoiceRedConfirmCallBackUrl());
        // 使用雪花算法生成订单号
        String orderNo = IdUtil.getSnowflake(0, 0).nextIdStr();
        redConfirmDTO.setOrderNo(orderNo);
        // Unlike the total check in saveInvoiceRedConfirm, this query does not filter on isDelete,
        // so deleted detail rows are also sent as confirmation lines.
        List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()));
        List<RedConfirmDetailDTO> invoiceRedApplyDetailDTOS = new ArrayList<>();
        for (FcOutputInvoiceNnDetail outputInvoiceNnDetail : fcOutputInvoiceNnDetails) {
            RedConfirmDetailDTO dto = new RedConfirmDetailDTO();
            BeanConvertUtil.copyProperties(outputInvoiceNnDetail, dto);
            dto.setTaxRate(FcOutputInvoiceEnum.InvoiceTaxRateEnum.getInvoiceTaxRateDesc(outputInvoiceNnDetail.getTaxRate()));
            dto.setBlueDetailIndex(String.valueOf(outputInvoiceNnDetail.getOrderNumber()));
            dto.setNum(outputInvoiceNnDetail.getNum().toString());
            // 不含税单价
            BigDecimal price = outputInvoiceNnDetail.getTaxExcludedAmount().divide(outputInvoiceNnDetail.getNum(), 12, BigDecimal.ROUND_HALF_UP);
            // 根据业务 数量为负 价格为负 但是数量为负时需要 价格为正
            if (BigDecimalUtils.isNegative(price)) {
                price = price.negate();
            }
            dto.setTaxExcludedPrice(price.toString());
            dto.setTaxExcludedAmount(outputInvoiceNnDetail.getTaxExcludedAmount().toString());
            dto.setTaxAmount(outputInvoiceNnDetail.getTax().toString());
            // This overwrites the index set a few lines above from getOrderNumber, so the blue
            // invoice line number is what is actually sent.
            dto.setBlueDetailIndex(String.valueOf(outputInvoiceNnDetail.getBlueOrderNumber()));
            invoiceRedApplyDetailDTOS.add(dto);
        }
        redConfirmDTO.setDetail(invoiceRedApplyDetailDTOS);
        return redConfirmDTO;
    }

    /**
     * 补偿查询红字确认单申请结果
     */
    public void queryCancelInvoiceRedConfirm() {
        Page<FcOutputInvoice> page = fcOutputInvoiceService.page(new Page(1, 20), new QueryWrapper<FcOutputInvoice>().lambda()
                .eq(FcOutputInvoice::getBillStatus, FcOutputInvoiceEnum.InvoiceBillStatusEnum.TEN.getValue())
                .eq(FcOutputInvoice::getInvoicingMethod, FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue())
                .eq(FcOutputInvoice::getIsDelete, Boolean.FALSE));
        if (CollUtil.isEmpty(page.getRecords())) {
            return;
        }
        // 查询红字确认单申请结果
        List<FcOutputInvoice> fcOutputInvoiceList = page.getRecords();
        this.queryInvoiceRedConfirmResult(fcOutputInvoiceList);
    }

    private void queryInvoiceRedConfirmResult(List<FcOutputInvoice> fcOutputInvoiceList) {
        // Company credentials come from the first invoice only and are reused for the whole batch,
        // so every invoice in the page is queried with that company's keys.
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoiceList.get(0).getMdmBelongCompanyId());
        Assert.notNull(companyVO, "查询所属公司信息失败");
        for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
            // 组装查询入参
            QueryInvoiceRedConfirmDTO queryInvoiceRedConfirmDTO = new QueryInvoiceRedConfirmDTO();
            queryInvoiceRedConfirmDTO.setIdentity("0");
            queryInvoiceRedConfirmDTO.setBillId(fcOutputInvoice.getBillNo());
            queryInvoiceRedConfirmDTO.setAppKey(companyVO.getAppKey());
            queryInvoiceRedConfirmDTO.setAppSecret(companyVO.getAppSecret());
            queryInvoiceRedConfirmDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
            queryInvoiceRedConfirmDTO.setToken(companyVO.getNnToken());
            ApiResponse<List<InvoiceRedConfirmResultVO>> apiResponse = ticAdapter.queryInvoiceRedConfirm(queryInvoiceRedConfirmDTO);
            // 查询失败则终止
            if (!apiResponse.isSuccess()) {
                break;
            }
            List<InvoiceRedConfirmResultVO> invoiceRedConfirmResultVOS = apiResponse.getContent();
            // Only the first result is read; an empty result list throws here and aborts the
            // remaining invoices.
            InvoiceRedConfirmResultVO invoiceRedConfirmResultVO = invoiceRedConfirmResultVOS.get(0);
            // Result codes 05 to 09 all map to the same local status NINE; codes 01 to 04 each map
            // to a distinct status, and 16 marks the application as failed with the returned
            // message.
            if (StrUtil.equals("05", invoiceRedConfirmResultVO.getBillStatus()) ||
                    StrUtil.equals("06", invoiceRedConfirmResultVO.getBillStatus()) ||
                    StrUtil.equals("07", invoiceRedConfirmResultVO.getBillStatus()) ||
                    StrUtil.equals("08", invoiceRedConfirmResultVO.getBillStatus()) ||
                    StrUtil.equals("09", invoiceRedConfirmResultVO.getBillStatus())) {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NINE.getValue());
            }
            if (StrUtil.equals("01", invoiceRedConfirmResultVO.getBillStatus())) {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.FIVE.getValue());
            }
            if (StrUtil.equals("02", invoiceRedConfirmResultVO.getBillStatus())) {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.SIX.getValue());
            }
            if (StrUtil.equals("03", invoiceRedConfirmResultVO.getBillStatus())) {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.SEVEN.getValue());
            }
            if (StrUtil.equals("04", invoiceRedConfirmResultVO.getBillStatus())) {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.EIGHT.getValue());
            }
            if (StrUtil.equals("16", invoiceRedConfirmResultVO.getBillStatus())) {
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue());
                fcOutputInvoice.setApplyBillInfoStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue());
                fcOutputInvoice.setNnMsg("红字确认单申请失败,原因:" + invoiceRedConfirmResultVO.getBillMessage());
            }
            if (StrUtil.isNotBlank(invoiceRedConfirmResultVO.getInvoiceSerialNum())) {
                fcOutputInvoice.setNnSerialNo(invoiceRedConfirmResultVO.getInvoiceSerialNum());
            }
            if (StrUtil.isNotBlank(invoiceRedConfirmResultVO.getOrderNo())) {
                fcOutputInvoice.setOrderNo(invoiceRedConfirmResultVO.getOrderNo());
            }
            // The red invoice is issued right away only for result codes 01 and 04, using the
            // confirmation uuid and number returned for this bill.
            if (StrUtil.equals("01", invoiceRedConfirmResultVO.getBillStatus()) ||
                    StrUtil.equals("04", invoiceRedConfirmResultVO.getBillStatus())) {
                fcOutputInvoice.setBillUuid(invoiceRedConfirmResultVO.getBillUuid());
                fcOutputInvoice.setBillInfoNo(invoiceRedConfirmResultVO.getBillNo());
                if (StrUtil.isNotBlank(invoiceRedConfirmResultVO.getConfirmTime())) {
                    fcOutputInvoice.setConfirmTime(DateUtil.parse(invoiceRedConfirmResultVO.getConfirmTime(), "yyyy-MM-dd HH:mm:ss"));
                }
                FastInvoiceRedDTO fastInvoiceRedDTO = new FastInvoiceRedDTO();
                fastInvoiceRedDTO.setAppKey(companyVO.getAppKey());
                fastInvoiceRedDTO.setAppSecret(companyVO.getAppSecret());
                fastInvoiceRedDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
                fastInvoiceRedDTO.setBillUuid(invoiceRedConfirmResultVO.getBillUuid());
                fastInvoiceRedDTO.setCallBackUrl(fcConfig.getBillingInvoiceCallBackUrl());
                fastInvoiceRedDTO.setBillNo(invoiceRedConfirmResultVO.getBillNo());
                fastInvoiceRedDTO.setOrderNo(fcOutputInvoice.getOrderNo());
                // 纳税人识别号
                fastInvoiceRedDTO.setTaxNum(companyVO.getTaxpayerIdentificationNo());
                fastInvoiceRedDTO.setToken(companyVO.getNnToken());
                ApiResponse response = ticAdapter.fastInvoiceRed(fastInvoiceRedDTO);
                // 查询是否成功
                Assert.isTrue(response.isSuccess(), response.getDesc());
                // The serial number returned by the issue call replaces any serial number taken
                // from the query result above.
                fcOutputInvoice.setNnSerialNo((String) response.getContent());
            }
            // The raw result code is always stored, even when it matched none of the mappings
            // above.
            fcOutputInvoice.setNnBillStatus(invoiceRedConfirmResultVO.getBillStatus());
            fcOutputInvoiceService.updateById(fcOutputInvoice);
        }
    }

    /** 查询发票红字确认单 */
    public void queryInvoiceRedConfirm() {

        // Only the first page of 20 matching invoices is handled per call. Any invoices beyond
        // that wait for a later call.
        Page<FcOutputInvoice> page = fcOutputInvoiceService.page(new Page<>(1, 20)
                , new QueryWrapper<FcOutputInvoice>().lambda()
                        .in(FcOutputInvoice::getBillStatus, CollUtil.newArrayList(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue()
                                , FcOutputInvoiceEnum.InvoiceBillStatusEnum.SIX.getValue(), FcOutputInvoiceEnum.InvoiceBillStatusEnum.TEN.getValue()))
                        .eq(FcOutputInvoice::getInvoicingMethod, FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue())
                        // 是否删除 ：否
                        .eq(FcOutputInvoice::getIsDelete, false));

        if (CollUtil.isEmpty(page.getRecords())) {
            return;
        }

        List<FcOutputInvoice> fcOutputInvoiceList = page.getRecords();

        queryInvoiceRedConfirmResult(fcOutputInvoiceList);
    }

    /**
     * 校验发票红字确认单
     */
    public FcBasicsBatchVO checkInvoiceRedConfirm(ApiRequest<FcOutputInvoiceSaveDTO> apiRequest) {
        FcOutputInvoiceSaveDTO dto = apiRequest.getJsonData();
        //1. 保存发票
        ApiResponse<Long> response = this.save(dto);

        //2. 获取最新发票信息
        FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(response.getContent());

        String lockKey = null;
        RedisReentrantLock lock = null;

        try {
            // 加锁，防止多线程同时操作
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();

            // The lock is per invoice ID. A second concurrent check on the same invoice fails with
            // the retry message instead of waiting.
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试!");

            // 如果发票类型不是红票，提示仅允许查询红票
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType()), "“发票类型”为“红票”才可查询红字确认单");

            // 如果开票方式 是数电的话
            Assert.isTrue(StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod()), "“开票方式”为“数电”才可查询红字确认单");

            // 如果数电且购方已申请红字确认单是“是”
            Assert.isTrue(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsBuyerApplyConfirmationForm()), "“购方已申请红字确认单”为“是”才可查询红字确认单");

            // 数电且红字专票申请状态是“未申请”或“申请失败” 作废
            Assert.isTrue((FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus())
                            || FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus()))
                            || FcOutputInvoiceEnum.InvoiceBillStatusEnum.NINE.getValue().equals(fcOutputInvoice.getBillStatus()),
                    "“红字专票申请状态”为“未申请”或“申请失败”或“作废”才可查询红字确认单");

            // 根据所属公司的key 和 secret调用 nn 接口
            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
            Assert.notNull(companyVO, "查询所属公司信息失败");

            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService
                    .list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                            .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                            .eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));

            BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream()
                    .filter(s -> s.getInvoiceMoney() != null)
                    .map(FcOutputInvoiceNnDetail::getInvoiceMoney)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);

            // The stored details must add up to the invoice amount before the remote form is
            // queried. Details with a null amount count as zero, and with no details at all the
            // sum is 0.
            Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney()), "申请开票金额要与明细总开票金额一致");

            QueryInvoiceRedConfirmDTO queryInvoiceRedConfirmDTO = new QueryInvoiceRedConfirmDTO();
            // Identity "0" makes the lookup use the form number set below.
            queryInvoiceRedConfirmDTO.setIdentity("0"); //查询标识 传编号
            queryInvoiceRedConfirmDTO.setBillNo(fcOutputInvoice.getBillInfoNo());  // 红字确认单编号
            queryInvoiceRedConfirmDTO.setAppKey(companyVO.getAppKey());
            queryInvoiceRedConfirmDTO.setAppSecret(companyVO.getAppSecret());
            queryInvoiceRedConfirmDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo()); //纳税人识别号

            queryInvoiceRedConfirmDTO.setToken(companyVO.getNnToken());

            final ApiResponse<List<InvoiceRedConfirmResultVO>> apiResponse = ticAdapter.queryInvoiceRedConfirm(queryInvoiceRedConfirmDTO);

            Assert.isTrue(apiResponse.isSuccess(), "查询红字确认单失败," + "失败原因:" + apiResponse.getDesc());

            List<InvoiceRedConfirmResultVO> invoiceRedConfirmResultVOS = apiResponse.getContent();

            // The query is by form number, so an empty result means the number on this invoice
            // matches no form.
            Assert.isTrue(CollUtil.isNotEmpty(invoiceRedConfirmResultVOS), "红字确认单编号不正确,查无红字确认单");

            // Only the first returned confirmation form is checked and saved. Any further entries
            // are ignored.
            InvoiceRedConfirmResultVO invoiceRedConfirmResultVO = invoiceRedConfirmResultVOS.get(0);

            //3. 校验结果
            FcBasicsBatchVO fcBasicsBatchVO = new FcBasicsBatchVO();
            List<ErrorMessage> errorMessageList = CollUtil.newArrayList();
            fcBasicsBatchVO.setErrorMessageTitle("红字确认单编号：" + fcOutputInvoice.getBillInfoNo() + "校验失败，原因如下");

            if (!StrUtil.equals(invoiceRedConfirmResultVO.getBlueInvoiceNumber(), fcOutputInvoice.getBlueInvoiceCode())) {
                ErrorMessage errorMessage = new ErrorMessage();
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("红字确认单的蓝票号码：【" + invoiceRedConfirmResultVO.getBlueInvoiceNumber() + " 】与本发票的蓝票号码【" + fcOutputInvoice.getBlueInvoiceCode() + "】不符");
                errorMessageList.add(errorMessage);
            }

            // Both amounts come back as strings; each is parsed and then summed. Example: "100.00"
            // plus "6.00" gives 106.00, and that total is compared with the invoice money. A null
            // or non-numeric string throws here, and the exception propagates to the caller.
            BigDecimal invoiceAmount = new BigDecimal(invoiceRedConfirmResultVO.getTaxExcludedAmount()).add(new BigDecimal(invoiceRedConfirmResultVO.getTaxAmount()));

            if (!BigDecimalUtils.equal(invoiceAmount, fcOutputInvoice.getInvoiceMoney())) {
                ErrorMessage errorMessage = new ErrorMessage();
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("红字确认单的红冲金额：【" + invoiceAmount + " 】与本发票的红冲开票金额【" + BigDecimalUtils.getValueStr(fcOutputInvoice.getInvoiceMoney()) + "】不一致");
                errorMessageList.add(errorMessage);
            }

            //03=购方录入待销方确认
            if (!StrUtil.equals(invoiceRedConfirmResultVO.getBillStatus(), "03")) {
                ErrorMessage errorMessage = new ErrorMessage();
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("红字确认单当前状态为【" + FcOutputInvoiceEnum.InvoiceNnBillStatusEnum.getInvoiceNnBillStatusEnumDesc(invoiceRedConfirmResultVO.getBillStatus()) + "】（状态必须为 “购方录入待销方确认”）");
                errorMessageList.add(errorMessage);
            }

            // On any mismatch the method returns before the details or the status are changed. The
            // batch counts describe this single invoice: total 1 and success 0.
            if (CollUtil.isNotEmpty(errorMessageList)) {
                List<String> ids = errorMessageList.stream().map(ErrorMessage::getId).collect(Collectors.toList());
                fcBasicsBatchVO.setErrorIds(ids);
                fcBasicsBatchVO.setErrorTotal(ids.size());
                fcBasicsBatchVO.setSuccessTotal(0);
                fcBasicsBatchVO.setTotal(1);
                fcBasicsBatchVO.setErrorMessageList(errorMessageList);
                return fcBasicsBatchVO;
            }

            //4. 把之前的明细进行逻辑删除
            for (FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail : fcOutputInvoiceNnDetails) {
                fcOutputInvoiceNnDetail.setIsDelete(FcCommonEnum.YesOrNoEnum.YES.getValue());
            }

            //5. 新增nn detail
            for (InvoiceRedConfirmDetailVO detail : invoiceRedConfirmResultVO.getDetail()) {
                FcOutputInvoiceNnDetail outputInvoiceNnDetail = new FcOutputInvoiceNnDetail();
                //主表ID
                outputInvoiceNnDetail.setFcOutputInvoiceId(fcOutputInvoice.getId());
                //商品编码、名称
                outputInvoiceNnDetail.setGoodsCode(detail.getGoodsCode());
                outputInvoiceNnDetail.setGoodsName(detail.getGoodsName());
                //税额
                outputInvoiceNnDetail.setTax(new BigDecimal(detail.getTaxAmount()));
                //不含税金额
                outputInvoiceNnDetail.setTaxExcludedAmount(new BigDecimal(detail.getTaxExcludedAmount()));
                //价税合计
                outputInvoiceNnDetail.setTaxIncludedAmount(new BigDecimal(detail.getTaxExcludedAmount()).add(new BigDecimal(detail.getTaxAmount())));

                outputInvoiceNnDetail.setId(idSequence.generateId(FcOutputInvoiceNnDetail.class));
                //税率
                outputInvoiceNnDetail.setTaxRate(FcOutputInvoiceEnum.InvoiceTaxRateEnum.SIX.getDescribe().equals(detail.getTaxRate())
                        ? FcOutputInvoiceEnum.InvoiceTaxRateEnum.SIX.getValue() : FcOutputInvoiceEnum.InvoiceTaxRateEnum.THIRTEEN.getValue());

                //单位
                outputInvoiceNnDetail.setUnit(detail.getUnit());

                //规格型号
                outputInvoiceNnDetail.setSpecType(detail.getSpecType());
                //金额（含税）
                outputInvoiceNnDetail.setInvoiceMoney(outputInvoiceNnDetail.getTaxIncludedAmount());
                // A blank quantity leaves num unset instead of failing in the BigDecimal parser.
                if (StrUtil.isNotBlank(detail.getNum())) {
                    //数量
                    outputInvoiceNnDetail.setNum(new BigDecimal(detail.getNum()));
                }
                // Integer.valueOf throws on a non-numeric line index. A blank index leaves the
                // blue order number unset.
                if (StrUtil.isNotBlank(detail.getBlueDetailIndex())) {
                    //蓝票订单行号
                    outputInvoiceNnDetail.setBlueOrderNumber(Integer.valueOf(detail.getBlueDetailIndex()));
                }

                baseDaoInitialService.initialInsertBaseDaoSystemValue(outputInvoiceNnDetail);

                // New rows are appended to the same list that holds the old rows, which were just
                // flagged as deleted. This way a single saveRedInvoice call persists both the
                // logical delete and the inserts.
                fcOutputInvoiceNnDetails.add(outputInvoiceNnDetail);
            }

            //6. 修改发票状态
            fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.SEVEN.getValue());
            //申请单状态
            fcOutputInvoice.setNnBillStatus(invoiceRedConfirmResultVO.getBillStatus());
            fcOutputInvoice.setBillUuid(invoiceRedConfirmResultVO.getBillUuid());
            fcOutputInvoice.setBillNo(invoiceRedConfirmResultVO.getBillId());

            // The invoice update and the detail changes are passed together in one saveRedInvoice
            // call.
            fcOutputInvoiceService.saveRedInvoice(fcOutputInvoice, fcOutputInvoiceNnDetails);

            //+日志
            InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--查询红字确认单"
                    , InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "查询红字确认单");


        } catch (Exception e) {
            // Assert failures throw IllegalArgumentException. Those are expected business
            // messages, so they skip the error log, but every exception is still rethrown.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            // The lock stays null when the failure happens before or inside FcRedisLockUtil.lock,
            // for example when the invoice lookup throws. In that case there is nothing to
            // release.
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, getClass().getName());
            }
        }
        // null means every check passed and the data was saved. A non-null result always carries
        // the error list.
        return null;
    }

    /**
     * 红字确认申请结果通知
     */
    public NnResult redConfirmCallBack(ResultDTO resultDTO) {
        log.info("红字确认单申请结果回调通知, json=[{}]", JSON.toJSONString(resultDTO));
        if (StrUtil.equals(resultDTO.getOperater(), "callback")) {
            return callBack(resultDTO);
        }

        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getOne(new QueryWrapper<FcOutputInvoice>()
                .lambda()
                .eq(FcOutputInvoice::getBillNo, resultDTO.getBillId()));

        NnResult nnResult = new NnResult();
        if (fcOutputInvoice == null) {
            nnResult.setStatus("9999");
            nnResult.setMessage("同步失败");
            return nnResult;
        }

        ConfirmCallbackResultDTO confirmCallbackResultDTO = JSON.parseObject(resultDTO.getContent(), ConfirmCallbackResultDTO.class);
        if (StrUtil.equals("05", confirmCallbackResultDTO.getBillStatus())
                || StrUtil.equals("06", confirmCallbackResultDTO.getBillStatus())
                || StrUtil.equals("07", confirmCallbackResultDTO.getBillStatus())
                || StrUtil.equals("08", confirmCallbackResultDTO.getBillStatus())
                || StrUtil.equals("09", confirmCallbackResultDTO.getBillStatus())) {
            fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.NINE.getValue());
        }
        if (StrUtil.equals("01", confirmCallbackResultDTO.getBillStatus())) {
            fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.FIVE.getValue());
        }
        if (StrUtil.equals("02", confirmCallbackResultDTO.getBillStatus())) {
            fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.SIX.getValue());
        }
        if (StrUtil.equals("03", confirmCallbackResultDTO.getBillStatus())) {
            fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.SEVEN.getValue());
        }
        if (StrUtil.equals("04", confirmCallbackResultDTO.getBillStatus())) {
            fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.EIGHT.getValue());
        }

        if (StrUtil.equals("16", confirmCallbackResultDTO.getBillStatus())) {
            fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.APPLY_FAIL.getValue());
            fcOutputInvoice.setApplyBillInfoStatus(ApplyStatusEnum.APPLY_FAIL.getValue());
            //申请失败原因
            fcOutputInvoice.setNnMsg("红字确认单申请失败,原因:" + confirmCallbackResultDTO.getBillMessage());
        }
        //关联销售订单号(选填)
        if (StrUtil.isNotBlank(confirmCallbackResultDTO.getOrderNo())) {
            fcOutputInvoice.setOrderNo(confirmCallbackResultDTO.getOrderNo());
        }
        //后台编号
        fcOutputInvoice.setBillInfoNo(confirmCallbackResultDTO.getBillNo());
        if (StrUtil.isNotBlank(confirmCallbackResultDTO.getConfirmTime())) {
            fcOutputInvoice.setConfirmTime(DateUtil.parse(confirmCallbackResultDTO.getConfirmTime(), "yyyy-MM-dd HH:mm:ss"));
        }

        if (StrUtil.equals("01", confirmCallbackResultDTO.getBillStatus())
                || StrUtil.equals("04", confirmCallbackResultDTO.getBillStatus())) {
            //uuid
            fcOutputInvoice.setBillUuid(confirmCallbackResultDTO.getBillUuid());

            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
            Assert.notNull(companyVO, "查询所属公司信息失败");

            //快速红冲发票
            FastInvoiceRedDTO fastInvoiceRedDTO = new FastInvoiceRedDTO();
            fastInvoiceRedDTO.setAppKey(companyVO.getAppKey());
            fastInvoiceRedDTO.setAppSecret(companyVO.getAppSecret());
            fastInvoiceRedDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
            fastInvoiceRedDTO.setBillUuid(confirmCallbackResultDTO.getBillUuid());
            fastInvoiceRedDTO.setCallBackUrl(fcConfig.getBillingInvoiceCallBackUrl());
            fastInvoiceRedDTO.setBillNo(confirmCallbackResultDTO.getBillNo());
            fastInvoiceRedDTO.setOrderNo(fcOutputInvoice.getOrderNo());
            fastInvoiceRedDTO.setTaxNum(companyVO.getTaxpayerIdentificationNo());
            ApiResponse<String> response = ticAdapter.fastInvoiceRed(fastInvoiceRedDTO);
            Assert.isTrue(response.isSuccess(), response.getDesc());

            fcOutputInvoice.setNnSerialNo(response.getContent());
        }

        fcOutputInvoice.setNnBillStatus(confirmCallbackResultDTO.getBillStatus());
        fcOutputInvoiceService.updateById(fcOutputInvoice);

        nnResult.setStatus("0000");
        nnResult.setMessage("同步成功");
        return nnResult;
    }

    /**
     * 刷新当月红字确认单待确认列表
     */
    public void refreshInvoiceRedConfirm(String param) {
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(Long.valueOf(param));
        Assert.notNull(companyVO, "查询所属公司信息失败");

        RefreshInvoiceRedConfirmDTO refreshInvoiceRedConfirmDTO = new RefreshInvoiceRedConfirmDTO();
        refreshInvoiceRedConfirmDTO.setAppKey(companyVO.getAppKey());
        refreshInvoiceRedConfirmDTO.setAppSecret(companyVO.getAppSecret());
        refreshInvoiceRedConfirmDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
        refreshInvoiceRedConfirmDTO.setIdentity("0");
        refreshInvoiceRedConfirmDTO.setStartTime(DateUtil.format(DateUtil.beginOfMonth(new Date()), "yyyy-MM-dd"));
        refreshInvoiceRedConfirmDTO.setEndTime(DateUtil.format(DateUtil.endOfMonth(new Date()), "yyyy-MM-dd"));
        refreshInvoiceRedConfirmDTO.setExtensionNumber(companyVO.getExtensionNumber());
        refreshInvoiceRedConfirmDTO.setToken(companyVO.getNnToken());
        ApiResponse<String> response = ticAdapter.refreshInvoiceRedConfirm(refreshInvoiceRedConfirmDTO);
        Assert.isTrue(response.isSuccess(), response.getDesc());
    }

    /**
     * 红字确认单撤销
     */
    public void confirmInfoCancel(ApiRequest<FcOutputInvoiceSaveDTO> apiRequest) {
        FcOutputInvoiceSaveDTO fcOutputInvoiceSaveDTO = apiRequest.getJsonData();
        ApiResponse<Long> save = this.save(fcOutputInvoiceSaveDTO);
        FcOutputInvoice fcOutputInvoice = this.checkFcOutputInvoiceId(save.getContent());
        String lockKey = null;
        RedisReentrantLock redisReentrantLock = null;
        try {
            //加锁，防止并发操作
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            redisReentrantLock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试!");
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType()), "“发票类型”为“红票”才可撤销红字确认单");
            Assert.isTrue(StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod()), "“开票方式”为“数电”才可撤销红字确认单");
            Assert.isTrue(InvoiceBillStatusEnum.FIVE.getValue().equals(fcOutputInvoice.getBillStatus())
                    || InvoiceBillStatusEnum.SIX.getValue().equals(fcOutputInvoice.getBillStatus())
                    || InvoiceBillStatusEnum.EIGHT.getValue().equals(fcOutputInvoice.getBillStatus()), "“红字专票申请状态”为“无需确认、销方录入待购方确认（撤销身份为 销方时）、购销双方已确认（录入方为撤销方时）”才可撤销红字确认单");
            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
            Assert.notNull(companyVO, "查询所属公司信息失败");
            ConfirmInfoCancelDTO confirmInfoCancelDTO = new ConfirmInfoCancelDTO();
            confirmInfoCancelDTO.setId(String.valueOf(fcOutputInvoice.getId()));
            confirmInfoCancelDTO.setAppKey(companyVO.getAppKey());
            confirmInfoCancelDTO.setAppSecret(companyVO.getAppSecret());
            confirmInfoCancelDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
            confirmInfoCancelDTO.setExtensionNumber(companyVO.getExtensionNumber());
            confirmInfoCancelDTO.setBillId(fcOutputInvoice.getBillNo());
            confirmInfoCancelDTO.setIdentity("0");
            confirmInfoCancelDTO.setCallbackUrl(fcConfig.getInvoiceRedConfirmCallBackUrl());
            confirmInfoCancelDTO.setToken(companyVO.getNnToken());
            ApiResponse<Void> apiResponse = ticAdapter.confirmInfoCancel(confirmInfoCancelDTO);
            Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
            //更改发票状态
            fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.TEN.getValue());
            fcOutputInvoiceService.updateById(fcOutputInvoice);
            //日志记录
            InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--撤销红字确认单", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "撤销红字确认单");
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            if (null != redisReentrantLock) {
                FcRedisLockUtil.unlock(redisReentrantLock, lockKey, log, this.getClass().getName());
            }
        }
    }

    public FcBasicsBatchVO confirm(ApiRequest<FcOutputInvoiceSaveDTO> apiRequest) {
        FcOutputInvoiceSaveDTO fcOutputInvoiceSaveDTO = apiRequest.getJsonData();
        // The invoice is loaded before the lock and the state checks run after it. A missing id
        // fails on the key build with no lock held.
        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoiceSaveDTO.getId());
        String outputInvoiceLockKey = null;
        RedisReentrantLock redisReentrantLock = null;
        try {
            //发票加锁,防止并发操作
            outputInvoiceLockKey = "fc:output_invoice:" +
                    "id" + ":" + fcOutputInvoice.getId();
            redisReentrantLock = FcRedisLockUtil.lock(outputInvoiceLockKey, "发票正在被操作,请稍后重试!");
            //校验发票类型为红票
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType()), "“发票类型”为“红票”才可确认红字确认单");
            //校验开票方式为数电
            Assert.isTrue(StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod()), "“开票方式”为“数电”才可确认红字确认单");
            //校验是否已申请
            Assert.isTrue(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsBuyerApplyConfirmationForm()), "“购方已申请红字确认单”为“是”才可确认红字确认单");
            //校验单据状态为购方录入待销方确认
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceBillStatusEnum.SEVEN.getValue().equals(fcOutputInvoice.getBillStatus()), "“红字专票申请状态”为“购方录入待销方确认” 才可确认红字确认单");
            //主体信息
            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
            Assert.notNull(companyVO, "查询所属公司信息失败");
            //获取发票开票申请明细
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                    .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                    .eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
            BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream().filter(s -> s.getInvoiceMoney() != null).map(FcOutputInvoiceNnDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            // Detail lines with null money are skipped in the sum. The stored invoice money must
            // match this sum before the remote confirmation is compared against it.
            Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney()), "申请开票金额要与明细总开票金额一致");

            //查询红字确认单
            QueryInvoiceRedConfirmDTO queryInvoiceRedConfirmDTO= new QueryInvoiceRedConfirmDTO();
            queryInvoiceRedConfirmDTO.setIdentity("0");
            queryInvoiceRedConfirmDTO.setBillNo(fcOutputInvoice.getBillInfoNo());
            queryInvoiceRedConfirmDTO.setAppKey(companyVO.getAppKey());
            queryInvoiceRedConfirmDTO.setAppSecret(companyVO.getAppSecret());
            queryInvoiceRedConfirmDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
            queryInvoiceRedConfirmDTO.setToken(companyVO.getNnToken());
            ApiResponse<List<InvoiceRedConfirmResultVO>> apiResponse = ticAdapter.queryInvoiceRedConfirm(queryInvoiceRedConfirmDTO);
            Assert.isTrue(apiResponse.isSuccess(), "查询红字确认单失败,失败原因:"+apiResponse.getDesc());
            List<InvoiceRedConfirmResultVO> invoiceRedConfirmResultVOS = apiResponse.getContent();
            // Only the first returned confirmation is checked. An empty result means the stored
            // bill number matched nothing remotely.
            Assert.isTrue(CollUtil.isNotEmpty(invoiceRedConfirmResultVOS), "红字确认单编号不正确,查无红字确认单");
            InvoiceRedConfirmResultVO invoiceRedConfirmResultVO = invoiceRedConfirmResultVOS.get(0);
            FcBasicsBatchVO fcBasicsBatchVO = new FcBasicsBatchVO();
            List<ErrorMessage> errorMessageList = CollUtil.newArrayList();
            fcBasicsBatchVO.setErrorMessageTitle("红字确认单编号：" + fcOutputInvoice.getBillInfoNo() + "校验失败，原因如下");
            // All three mismatches are collected rather than failing on the first, so the caller
            // sees every reason in one result. Each entry uses the same invoice id, but the totals
            // describe a batch of one.
            if (!StrUtil.equals(invoiceRedConfirmResultVO.getBlueInvoiceNumber(), fcOutputInvoice.getBlueInvoiceCode())) {
                ErrorMessage errorMessage = new ErrorMessage();
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("红字确认单的蓝票号码：【" + invoiceRedConfirmResultVO.getBlueInvoiceNumber() + " 】与本发票的蓝票号码【" + fcOutputInvoice.getBlueInvoiceCode() + "】不符");
                errorMessageList.add(errorMessage);
            }
            // Red-confirmation amount is tax-excluded plus tax, both parsed from strings. For
            // example, "100.00" + "13.00" = 113.00 must equal the invoice money. A null or
            // non-numeric string throws here, and the confirm fails as an error rather than as a
            // returned message.
            BigDecimal invoiceAmount = new BigDecimal(invoiceRedConfirmResultVO.getTaxExcludedAmount()).add(new BigDecimal(invoiceRedConfirmResultVO.getTaxAmount()));
            if (!BigDecimalUtils.equal(invoiceAmount, fcOutputInvoice.getInvoiceMoney())) {
                ErrorMessage errorMessage = new ErrorMessage();
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("红字确认单的红冲金额：【" + invoiceAmount + " 】与本发票的红冲开票金额【" + BigDecimalUtils.getValueStr(fcOutputInvoice.getInvoiceMoney()) + "】不一致");
                errorMessageList.add(errorMessage);
            }
            if (!StrUtil.equals(invoiceRedConfirmResultVO.getBillStatus(), "03")) {
                ErrorMessage errorMessage = new ErrorMessage();
                errorMessage.setId(fcOutputInvoice.getId().toString());
                errorMessage.setBillNo(fcOutputInvoice.getCode());
                errorMessage.setMessage("红字确认单当前状态为【" + FcOutputInvoiceEnum.InvoiceNnBillStatusEnum.getInvoiceNnBillStatusEnumDesc(fcOutputInvoice.getBillStatus()) + "】（状态必须为 “购方录入待销方确认”）");
                errorMessageList.add(errorMessage);
            }
            // Any mismatch stops here, before the remote confirm call and before any status
            // change, so the invoice stays untouched.
            if (CollUtil.isNotEmpty(errorMessageList)) {
                List<String> ids = errorMessageList.stream().map(ErrorMessage::getId).collect(Collectors.toList());
                fcBasicsBatchVO.setErrorIds(ids);
                fcBasicsBatchVO.setErrorTotal(ids.size());
                fcBasicsBatchVO.setSuccessTotal(0);
                fcBasicsBatchVO.setTotal(1);
                fcBasicsBatchVO.setErrorMessageList(errorMessageList);
                return fcBasicsBatchVO;
            }
            //确认红字确认单请求参数
            ConfirmDTO confirmDto = new ConfirmDTO();
            confirmDto.setId(String.valueOf(fcOutputInvoice.getId()));
            confirmDto.setAppKey(companyVO.getAppKey());
            confirmDto.setAppSecret(companyVO.getAppSecret());
            confirmDto.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
            confirmDto.setExtensionNumber(companyVO.getExtensionNumber());
            confirmDto.setCallbackUrl(fcConfig.getBillingInvoiceCallBackUrl());
            confirmDto.setBillId(fcOutputInvoice.getBillNo());
            confirmDto.setBillUuid(fcOutputInvoice.getBillUuid());
            confirmDto.setBillNo(fcOutputInvoice.getBillInfoNo());
            confirmDto.setIdentity("0");
            confirmDto.setConfirmAgreement("1");
            confirmDto.setToken(companyVO.getNnToken());
            // A fresh order number is generated for every confirm attempt and saved with the new
            // status. It must be stored only after the remote call succeeds, so a failed call
            // leaves the old value.
            String orderNo = IdUtil.getSnowflake(0, 0).nextIdStr();
            confirmDto.setOrderNo(orderNo);
            ApiResponse<Void> response = ticAdapter.confirm(confirmDto);
            // The remote description becomes the exception message, so a rejected confirm reaches
            // the caller as a validation-style failure without updating the invoice.
            Assert.isTrue(response.isSuccess(), response.getDesc());
            //更新单据状态及orderNo
            fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.ELEVEN.getValue());
            fcOutputInvoice.setOrderNo(orderNo);
            // The status and order number are written while the lock is still held, so a
            // concurrent confirm sees the new status and fails the status check.
            fcOutputInvoiceService.updateById(fcOutputInvoice);
            //记录操作日志
            InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--确认红字确认单", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "确认红字确认单");
        } catch (Exception e) {
            // Assert failures are IllegalArgumentException and carry user-facing validation text,
            // so only unexpected exceptions are logged as errors. Everything is rethrown either
            // way.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            // The lock is null when the invoice lookup failed or locking was refused before
            // acquisition, so unlock only what was actually taken.
            if (null != redisReentrantLock) {
                FcRedisLockUtil.unlock(redisReentrantLock,outputInvoiceLockKey,log,this.getClass().getName());
            }
        }
        // Null means the confirmation was sent and saved. A non-null result only ever carries
        // validation failures, so callers must treat null as success.
        return null;
    }

    /**
     * 生成明细行序号
     *
     * @param pageParam 分页参数
     */
    public void generateOrderNumber(PageParam pageParam) {
        Page<FcOutputInvoice> page = fcOutputInvoiceService.page(new Page<>(pageParam.getPageNum(), pageParam.getPageSize()),
                new QueryWrapper<FcOutputInvoice>().lambda()
                        .eq(FcOutputInvoice::getInvoiceType, FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue())
                        .eq(FcOutputInvoice::getIsDelete, false));
        if (CollUtil.isEmpty(page.getRecords())) {
            return;
        }
        List<FcOutputInvoice> fcOutputInvoiceList = page.getRecords();
        List<Long> fcOutputInvoiceIdList = fcOutputInvoiceList.stream().map(BaseDo::getId).collect(Collectors.toList());
        List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                .in(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoiceIdList)
                .eq(FcOutputInvoiceNnDetail::getIsDelete, false));
        List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList = CollUtil.newArrayList();
        for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
            // Numbering restarts at 1 for each invoice.
            List<FcOutputInvoiceNnDetail> invoiceNnDetails = fcOutputInvoiceNnDetails.stream().filter(item -> ObjectUtil.equal(fcOutputInvoice.getId(), item.getFcOutputInvoiceId())).collect(Collectors.toList());
            Integer number = 1;
            for (FcOutputInvoiceNnDetail invoiceNnDetail : invoiceNnDetails) {
                // Fresh objects carrying only the id and numbers are built, so the batch update
                // writes just the sequence fields and leaves the loaded rows' other columns alone.
                FcOutputInvoiceNnDetail fcOutputInvoiceNnDetail = new FcOutputInvoiceNnDetail();
                fcOutputInvoiceNnDetail.setId(invoiceNnDetail.getId());
                fcOutputInvoiceNnDetail.setOrderNumber(number);
                number++;
                // A line with a non-zero discount takes the next number for its discount row. For
                // example, line A with a discount and line B without one give A=1, A's discount=2,
                // and B=3.
                if (invoiceNnDetail.getDisTaxExcludedAmount() != null && !BigDecimalUtils.equal(invoiceNnDetail.getDisTaxExcludedAmount(), new BigDecimal("0"))) {
                    fcOutputInvoiceNnDetail.setDisOrderNumber(number);
                    number++;
                }
                fcOutputInvoiceNnDetailList.add(fcOutputInvoiceNnDetail);
            }
        }
        // Nothing is written when the page had invoices but no live detail lines; the list is
        // simply empty.
        fcOutputInvoiceNnDetailService.updateBatchById(fcOutputInvoiceNnDetailList);
    }

    public void batchInvoiceRedConfirmTask() {

        // The task always reads page 1, size 20. Each processed record leaves the filter, either
        // through a success apply status or a failed bill status, so each run takes the next
        // unhandled records.
        Page<FcOutputInvoice> page = fcOutputInvoiceService.page(new Page<>(1, 20),
                new QueryWrapper<FcOutputInvoice>().lambda().eq(FcOutputInvoice::getInvoicingMethod, FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue())
                        .eq(FcOutputInvoice::getInvoiceType, FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue())
                        .eq(FcOutputInvoice::getBillStatus, FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue())
                        .and(wrapper -> wrapper.eq(FcOutputInvoice::getApplyBillInfoStatus, FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue()).or()
                                .isNull(FcOutputInvoice::getApplyBillInfoStatus))
                        .eq(FcOutputInvoice::getIsDelete, false));

        if (CollUtil.isEmpty(page.getRecords())) {
            return;
        }

        for (FcOutputInvoice fcOutputInvoice : page.getRecords()) {
            ApiResponse<String> response = null;
            // Each record is handled in its own try block, so one failure is recorded on that
            // invoice and the loop continues with the rest.
            try {
                RedConfirmDTO redConfirmDTO = covetSaveInvoiceRedConfirm(fcOutputInvoice);
                //保存红字确认单
                response = ticAdapter.saveInvoiceRedConfirm(redConfirmDTO);
                if (response.isSuccess()) {
                    //2、申请中
                    fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue());
                    fcOutputInvoice.setApplyBillInfoStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_SUCCESS.getValue());
                    // The order number and bill id are taken from the request that was just sent.
                    // This links later results back to this invoice.
                    fcOutputInvoice.setOrderNo(redConfirmDTO.getOrderNo());
                    fcOutputInvoice.setBillNo(redConfirmDTO.getBillId());
                } else {
                    //申请失败,记录失败原因
                    fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue());
                    fcOutputInvoice.setApplyBillInfoStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue());
                    fcOutputInvoice.setNnMsg(response.getDesc());
                }
            } catch (Exception e) {
                // Only the message is logged, not the stack. The same text is also kept on the
                // record for display.
                log.error("申请红字确认单失败 msg=[{}]", e.getMessage());
                //异常更新业务单据信息
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue());
                fcOutputInvoice.setApplyBillInfoStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue());
                fcOutputInvoice.setNnMsg("申请红字确认单失败, 失败原因:" + e.getMessage());
            }
            // System update fields are filled before saving. Every record is saved whether it
            // succeeded, was rejected or threw.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);
            fcOutputInvoiceService.updateById(fcOutputInvoice);
        }
    }
	public void sendInvoice(SendInvoiceDTO dto) {
		if (StrUtil.isNotBlank(dto.getMail())) {
			Assert.isTrue(Validator.isEmail(dto.getMail()), "邮箱格式不正确");
		}
		if (StrUtil.isNotBlank(dto.getPhone())) {
			Assert.isTrue(Validator.isMobile(dto.getPhone()), "手机号不正确");
		}
		FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(dto.getId());
		Assert.isTrue(StrUtil.equals(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue(), fcOutputInvoice.getStatus()), "发票不是已开票状态,请稍后重试或联系客服");
		Assert.isTrue(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.NO.getValue(), fcOutputInvoice.getIsManual()), "请联系客服或业务员获取发票");
		// 获取所属公司
		CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
		Assert.notNull(companyVO, "查询所属公司信息失败");
		DeliveryInvoiceDTO deliveryInvoiceDTO = new DeliveryInvoiceDTO();
		if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), fcOutputInvoice.getInvoicingMethod())){
			deliveryInvoiceDTO.setInvoiceCode(fcOutputInvoice.getInvoiceCode());
		}
		deliveryInvoiceDTO.setInvoiceNum(fcOutputInvoice.getInvoiceNo());
		deliveryInvoiceDTO.setMail(dto.getMail());
		deliveryInvoiceDTO.setPhone(dto.getPhone());
		deliveryInvoiceDTO.setAppKey(companyVO.getAppKey());
		deliveryInvoiceDTO.setAppSecret(companyVO.getAppSecret());
		deliveryInvoiceDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
		deliveryInvoiceDTO.setTaxnum(companyVO.getTaxpayerIdentificationNo());
		deliveryInvoiceDTO.setToken(companyVO.getNnToken());
		ticAdapter.deliveryInvoice(deliveryInvoiceDTO);
	}
	public void updateStatus(long dataId) {
		FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(dataId);
		Assert.notNull(fcOutputInvoice, "销项发票不存在");
		Assert.isTrue(StrUtil.equals(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue(), fcOutputInvoice.getStatus()), "发票不是开票失败状态");
		// 变为待开票
		LambdaUpdateWrapper<FcOutputInvoice> updateWrapper = Wrappers.lambdaUpdate();
		updateWrapper.eq(FcOutputInvoice::getId,dataId);
		updateWrapper.set(FcOutputInvoice::getStatus, FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue());
		updateWrapper.set(FcOutputInvoice::getApplyStatus,null);
		fcOutputInvoiceService.update(updateWrapper);
	}
}
