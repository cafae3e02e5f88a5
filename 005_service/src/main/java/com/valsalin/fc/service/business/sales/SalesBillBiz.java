/*
 * Handles sales bills in the finance module. It saves a bill with its receivable-expense links,
 * received-funds write-off links and payment lines, moves the bill through its audit states, and
 * confirms payment, which creates fund-account flow records. It also serves detail, paged and
 * candidate-expense queries. A save runs save, then checkParam (three validators in a fixed
 * order), then saveOrUpdate. saveOrUpdate builds entities with the fill methods, persists them in
 * one service call, and then syncs the write-offs with the charge-off service. The audit and
 * payment-confirm entry points first persist the incoming request through extraSave and then
 * change status. Payment confirm re-checks every bill and turns its payment lines into flow
 * records through a strategy chosen per line.
 */
package com.valsalin.fc.service.business.sales;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.model.dto.enums.CustomerCategoryEnum;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.dynamicform.api.impl.BaseDynamicTableApiImpl;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.dynamicform.model.request.QueryDynamicFormTabCountRequest;
import com.valsalin.fc.api.model.vo.account.FcAccountAmountVO;
import com.valsalin.fc.api.model.vo.account.FcAccountManageBillVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.api.model.vo.fr.FcFrRegisterVO;
import com.valsalin.fc.api.model.vo.sales.SalesBillDetailVO;
import com.valsalin.fc.api.model.vo.sales.SalesBillVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterDetailService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.dao.repository.fr.FcRegisterFileService;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.dao.repository.internal.FcArExpenseInternalService;
import com.valsalin.fc.dao.repository.sales.FcSalesBillAccountFtpService;
import com.valsalin.fc.dao.repository.sales.SalesBillArExpenseDetailService;
import com.valsalin.fc.dao.repository.sales.SalesBillDetailService;
import com.valsalin.fc.dao.repository.sales.SalesBillFrRegisterDetailService;
import com.valsalin.fc.dao.repository.sales.SalesBillService;
import com.valsalin.fc.model.common.SystemConfigCommonDTO;
import com.valsalin.fc.model.dto.account.FcAccountDetailQueryDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArExpenseDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDetailDTO;
import com.valsalin.fc.model.dto.sales.AvailableAmountDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillArExpenseDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillAuditDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillFrRegisterDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillQueryDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillRequestDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.fc.model.entity.sales.FcSalesBill;
import com.valsalin.fc.model.entity.sales.FcSalesBillAccountFtp;
import com.valsalin.fc.model.entity.sales.FcSalesBillArExpenseDetail;
import com.valsalin.fc.model.entity.sales.FcSalesBillDetail;
import com.valsalin.fc.model.entity.sales.FcSalesBillFrRegisterDetail;
import com.valsalin.fc.model.enums.BusinessTypeEnum;
import com.valsalin.fc.model.enums.ChargeOffStatusEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.FcFpRegisterEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.fc.model.enums.OfficialReceiptStatusEnum;
import com.valsalin.fc.model.enums.OrderTypeEnum;
import com.valsalin.fc.model.enums.SettleTypeEnum;
import com.valsalin.fc.model.enums.SourceBillEnum;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.model.enums.account.AccountTypeEnum;
import com.valsalin.fc.model.enums.account.CheckStatusEnum;
import com.valsalin.fc.model.enums.account.PayTypeEnum;
import com.valsalin.fc.model.enums.invoice.RefundEnum;
import com.valsalin.fc.model.enums.sales.AuditStatusEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.business.account.FcAccountDetailQueryBiz;
import com.valsalin.fc.service.business.account.FcAccountFtpBiz;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.business.sales.strategy.ConvertAccountFtpStrategy;
import com.valsalin.fc.service.constant.FcConstants;
import com.valsalin.fc.service.enums.BillTypeEnum;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.DateUtil;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BigDecimalUtil;

import io.micrometer.common.util.StringUtils;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * A Spring singleton whose only instance fields are injected collaborators. All bill data travels
 * through method arguments and the database, so the methods here share no per-request state and
 * can be called concurrently as far as this class is concerned.
 */
@Service
public class SalesBillBiz {


    private static final Logger log = LoggerFactory.getLogger(SalesBillBiz.class);

    @Autowired
    private SalesBillDetailService salesBillDetailService;

    @Autowired
    private SalesBillService salesBillService;

    @Autowired
    private SalesBillArExpenseDetailService salesBillArExpenseDetailService;

    @Autowired
    private SalesBillFrRegisterDetailService salesBillFrRegisterDetailService;

    @Autowired
    private FcRegisterFileService fcRegisterFileService;

    @Autowired
    private SalesBillFrRegisterDetailBiz salesBillFrRegisterDetailBiz;

    @Autowired
    private IdSequenceGenerator idSequenceGenerator;

    @Resource
    private AcquireBillNoUtil acquireBillNoUtil;

    @Resource
    private BaseDaoInitialService baseDaoInitialService;

    @Autowired
    private FcArExpenseService fcArExpenseService;

    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;

    @Autowired
    private FcAccountFtpBiz accountFtpBiz;

    @Autowired
    private FcAccountDetailQueryBiz accountDetailQueryBiz;

    @Autowired
    private FcFrRegisterBiz fcFrRegisterBiz;

    @Autowired
    private FcFrRegisterService fcFrRegisterService;

    /**
     * Two fields hold the same BaseDynamicTableApiImpl type: queryPage reads this one, and
     * queryTableNum reads baseDynamicTableApi further down.
     */
    @Autowired
    private BaseDynamicTableApiImpl baseDynamicTableApiImpl;

    @Autowired
    private ConvertStrategyFactory convertStrategyFactory;

    @Autowired
    FcFrRegisterDetailService fcFrRegisterDetailService;

    @Autowired
    private FcArExpenseServiceImpl fcArExpenseServiceImpl;

    @Autowired
    private BaseDynamicTableApiImpl baseDynamicTableApi;

    @Autowired
    private FcArExpenseInternalService fcArExpenseInternalService;

    @Autowired
    private MdmAdapter mdmAdapter;

    @Autowired
    private CusAdapter cusAdapter;

    @Autowired
    private FcSalesBillAccountFtpService fcSalesBillAccountFtpService;


    /**
     * Column names that querySalesBillByMiniApp looks for in the search conditions of a mini-app
     * request: merge code, customer id and bill status.
     */
    private static String MERGE_CODE = "merge_code";

    private static String CUS_CUSTOMER_ID = "cus_customer_id";

    private static String CUS_BILL_STATUS = "cus_bill_status";


    /**
     * Public save path. A null request fails at once. checkParam then validates the request
     * against the bill's stored statuses, and only a successful check reaches saveOrUpdate.
     * extraSave also calls this method, so audit and payment-confirm requests carrying a bill DTO
     * pass the same checks. The returned content is the saved bill id, which is new for an insert
     * and unchanged for an update.
     */
    public ApiResponse<Long> save(FcSalesBillRequestDTO fcSalesBillRequestDTO) {
        if (fcSalesBillRequestDTO == null) {
            return ApiResponse.failed("参数不能为空");
        }
        //1,检查应收费用明细
        ApiResponse<Long> response = checkParam(fcSalesBillRequestDTO);
        if (!response.isSuccess()) {
            return response;
        }
        return saveOrUpdate(fcSalesBillRequestDTO);
    }

    /**
     * Runs the expense-line, write-off-line and payment-line validators in that order and returns
     * the first failure. checkPaymentDetails may rewrite receivableMoney on the bill DTO, so it
     * runs last. That way the write-off check compares against the receivable as sent or as
     * stored, not the recomputed one. paymentConfirmFcFrRegister reuses this method on bills
     * rebuilt from the database.
     */
    private ApiResponse<Long> checkParam(FcSalesBillRequestDTO fcSalesBillRequestDTO) {

        // Mutates the request's own bill DTO in place. The statuses it reloads therefore also
        // reach saveOrUpdate, where fillSalesBill copies the DTO into the entity.
        FcSalesBillDTO fcSalesBillDTO = getFcSalesBillDTO(fcSalesBillRequestDTO);
        List<FcSalesBillArExpenseDetailDTO> arExpenseDetailList = fcSalesBillRequestDTO.getArExpenseDetailList();
        List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList = fcSalesBillRequestDTO.getFrRegisterDetailList();
        List<FcSalesBillDetailDTO> fcSalesBillDetailDTOList = fcSalesBillRequestDTO.getSalesBillDetailVOList();

        // 检查费用明细
        ApiResponse<Long> response = checkArExpenseDetail(fcSalesBillDTO, arExpenseDetailList);
        if (!response.isSuccess()) {
            return response;
        }
        //2,检查实收核销明细，以及金额计算
        response = checkFrRegisterDetail(fcSalesBillDTO, frRegisterDetailList);
        if (!response.isSuccess()) {
            return response;
        }
        //检查支付明细
        response = checkPaymentDetails(fcSalesBillDTO, fcSalesBillDetailDTOList);
        if (!response.isSuccess()) {
            return response;
        }
        return response;
    }

    /**
     * For a bill that already exists, overwrites the DTO's audit, payment-confirm and
     * received-funds statuses with the stored values. The validators then branch on the stored
     * state, not on what the request claims. A new bill (null id), or an id with no stored row,
     * keeps the statuses as sent, and fillSalesBill later replaces them with initial values for a
     * new bill.
     */
    private FcSalesBillDTO getFcSalesBillDTO(FcSalesBillRequestDTO fcSalesBillRequestDTO) {

        FcSalesBillDTO fcSalesBillDTO = fcSalesBillRequestDTO.getFcSalesBillDTO();
        if (fcSalesBillDTO.getId() == null) {
            return fcSalesBillDTO;
        }
        LambdaQueryWrapper<FcSalesBill> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(BaseDo::getId, fcSalesBillDTO.getId());
        FcSalesBill billServiceOne = salesBillService.getOne(queryWrapper);
        if (billServiceOne == null) {
            return fcSalesBillDTO;
        }
        fcSalesBillDTO.setAuditStatus(billServiceOne.getAuditStatus());
        fcSalesBillDTO.setPaymentConfirmStatus(billServiceOne.getPaymentConfirmStatus());
        fcSalesBillDTO.setFrRegisterStatus(billServiceOne.getFrRegisterStatus());
        return fcSalesBillDTO;
    }

    /**
     * Builds and persists the bill without validating it, so direct callers skip checkParam. The
     * bill type must be set before fillSalesBill, because fillSalesBill reads it to choose the
     * expense table. Failures from the persistence call or from the charge-off sync surface as
     * IllegalArgumentException through Assert. Whether the earlier save is undone then depends on
     * the caller's transaction; auditOperationFcFrRegister and paymentConfirmFcFrRegister each run
     * one.
     */
    public ApiResponse<Long> saveOrUpdate(FcSalesBillRequestDTO fcSalesBillRequestDTO) {
        FcSalesBillDTO fcSalesBillDTO = fcSalesBillRequestDTO.getFcSalesBillDTO();

        // 账单类型
        Long cusCustomerId = fcSalesBillDTO.getCusCustomerId();
        // isInternal makes a remote customer lookup and throws when the customer is not found, so
        // an unknown customer id stops the save before anything is written.
        fcSalesBillDTO.setBillType(isInternal(cusCustomerId) ? BillTypeEnum.INTERNAL.getCode() : BillTypeEnum.CUSTOMER.getCode());

        List<FcSalesBillArExpenseDetailDTO> arExpenseDetailList = fcSalesBillRequestDTO.getArExpenseDetailList();
        List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList = fcSalesBillRequestDTO.getFrRegisterDetailList();
        List<FcSalesBillDetailDTO> fcSalesBillDetailDTOList = fcSalesBillRequestDTO.getSalesBillDetailVOList();

        //填充销售账单
        FcSalesBill fcSalesBill = fillSalesBill(fcSalesBillDTO, arExpenseDetailList, fcSalesBillDetailDTOList, frRegisterDetailList);

        //费用明细
        List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails = fillArExpenseDetail(fcSalesBill, arExpenseDetailList);
        // Must run after fillArExpenseDetail and before the service save. It removes from
        // fcSalesBillArExpenseDetails every link whose id is already stored, which leaves only new
        // links to insert. It returns the stored links that are absent from the request, and the
        // service save receives those for removal.
        Collection<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetailList = deleteArExpenseDetail(fcSalesBill, arExpenseDetailList, fcSalesBillArExpenseDetails);

        //实收核销明细
        List<FcSalesBillFrRegisterDetail> fcSalesBillFrRegisterDetails = fillFrRegisterDetail(fcSalesBill, frRegisterDetailList);

        //支付明细
        List<FcSalesBillDetail> fcSalesBillDetailList = fillFcSalesDetail(fcSalesBill, fcSalesBillDetailDTOList);

        //保存销售账单
        ApiResponse<FcSalesBill> saveResponse = salesBillService.save(fcSalesBill, fcSalesBillArExpenseDetails, fcSalesBillFrRegisterDetails, fcSalesBillDetailList, fcSalesBillRequestDTO, fcSalesBillArExpenseDetailList);
        // Assert.isTrue throws IllegalArgumentException carrying the service's description, so a
        // failed persistence never reaches the charge-off sync.
        Assert.isTrue(saveResponse.isSuccess(), saveResponse.getDesc());

        //销售账单保存-调用【核销2.0 chargeOffFrRegister】接口
        ApiResponse<Void> response = chargeOffFrRegister(fcSalesBill, frRegisterDetailList);
        // The charge-off sync receives the request's write-off DTOs, not the saved entities. An
        // empty list is still sent for a bill whose payment is not confirmed, as happens on
        // cancel-audit.
        Assert.isTrue(response.isSuccess(), response.getDesc());

        FcSalesBill saveFcSalesBill = saveResponse.getContent();
        return ApiResponse.success(saveFcSalesBill.getId());
    }

    /**
     * Only bills waiting for audit or rejected, with a non-empty expense list, take part in this
     * diff; any other case deletes nothing. Example: stored links 1, 2 and 3 with request links 2,
     * 3 and a new 9 leave newList as [9] and return [link 1]. The link ids in newList come from
     * fcSalesBillArExpenseDetailId, as set by fillArExpenseDetail.
     */
    private Collection<FcSalesBillArExpenseDetail> deleteArExpenseDetail(FcSalesBill fcSalesBill, List<FcSalesBillArExpenseDetailDTO> arExpenseDetailList, List<FcSalesBillArExpenseDetail> newList) {
        //撤销审核的可以删除 当前数据库可用的应收费用记录
        if (!(AuditStatusEnum.WAIT_AUDIT.getCode().equals(fcSalesBill.getAuditStatus())
                || AuditStatusEnum.REJECT_AUDIT.getCode().equals(fcSalesBill.getAuditStatus()))
                || !CollectionUtils.isNotEmpty(arExpenseDetailList)) {
            return Collections.emptyList();
        }
        // Loads this bill's stored expense links that carry the IsDeleteEnum.DISABLE flag.
        // Collectors.toMap would throw IllegalStateException if two of them shared an id.
        List<FcSalesBillArExpenseDetail> oldList = salesBillArExpenseDetailService.queryIdsByFcSalesBillId(fcSalesBill.getId(), IsDeleteEnum.DISABLE.getCode());
        Map<Long, FcSalesBillArExpenseDetail> oldMap = oldList.stream().collect(Collectors.toMap(BaseDo::getId, Function.identity()));
        // Removing through the iterator is required here. Removing from the list directly inside
        // the loop would throw ConcurrentModificationException.
        Iterator<FcSalesBillArExpenseDetail> iterator = newList.iterator();
        while (iterator.hasNext()) {
            FcSalesBillArExpenseDetail fcSalesBillArExpenseDetail = iterator.next();
            if (oldMap.remove(fcSalesBillArExpenseDetail.getId()) != null) {
                iterator.remove();
            }
        }
        return oldMap.values();
    }

    /**
     * Payment lines are written only for an audited, unconfirmed bill whose receivable money is
     * set. In every other case the empty list means the service save stores no payment lines.
     * Lines with an id are marked for update and keep that id; lines without one get a generated
     * id and insert audit fields.
     */
    private List<FcSalesBillDetail> fillFcSalesDetail(FcSalesBill fcSalesBill, List<FcSalesBillDetailDTO> fcSalesBillDetailDTOList) {
        if (CollUtil.isEmpty(fcSalesBillDetailDTOList)
                || fcSalesBill.getReceivableMoney() == null
                || !CheckStatusEnum.AUDITED.getCode().equals(fcSalesBill.getAuditStatus())
                || !FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue().equals(fcSalesBill.getPaymentConfirmStatus())) {
            return Collections.emptyList();
        }
        List<FcSalesBillDetail> fcSalesBillDetailList = new ArrayList<>(fcSalesBillDetailDTOList.size());
        for (FcSalesBillDetailDTO detailDTO : fcSalesBillDetailDTOList) {
            FcSalesBillDetail fcSalesBillDetail = new FcSalesBillDetail();
            BeanConvertUtil.copyProperties(detailDTO, fcSalesBillDetail);
            fcSalesBillDetailList.add(fcSalesBillDetail);
            // The owning bill id is set after the copy, so any bill id in the DTO is replaced by
            // this bill's id, which is freshly generated for a new bill.
            fcSalesBillDetail.setFcSalesBillId(fcSalesBill.getId());
            if (fcSalesBillDetail.getId() == null) {
                fcSalesBillDetail.setId(idSequenceGenerator.generateId(FcSalesBillDetail.class));
                baseDaoInitialService.initialInsertBaseDaoSystemValue(fcSalesBillDetail);
            } else {
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcSalesBillDetail);
            }
        }
        return fcSalesBillDetailList;
    }

    /**
     * Same audit and confirm gate as the payment lines, plus a non-zero bill total. A zero-total
     * bill therefore never stores write-off links, even when the request lists some.
     */
    private List<FcSalesBillFrRegisterDetail> fillFrRegisterDetail(FcSalesBill fcSalesBill, List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList) {
        if (!CollUtil.isNotEmpty(frRegisterDetailList)
                || !CheckStatusEnum.AUDITED.getCode().equals(fcSalesBill.getAuditStatus())
                || !FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue().equals(fcSalesBill.getPaymentConfirmStatus())
                // 账单总金额为0时不保存实收核销明细
                || !BigDecimalUtil.isNotZero(fcSalesBill.getBillTotalMoney())) {
            return Collections.emptyList();
        }
        // The write-off DTO's bill number is copied into fcFrRegisterBillNo, because the entity
        // stores it under that name rather than billNo.
        List<FcSalesBillFrRegisterDetail> fcSalesBillFrRegisterDetails = new ArrayList<>(frRegisterDetailList.size());
        for (FcSalesBillFrRegisterDetailDTO frRegisterDetailDTO : frRegisterDetailList) {
            FcSalesBillFrRegisterDetail frRegisterDetail = new FcSalesBillFrRegisterDetail();
            BeanConvertUtil.copyProperties(frRegisterDetailDTO, frRegisterDetail);
            fcSalesBillFrRegisterDetails.add(frRegisterDetail);
            frRegisterDetail.setFcSalesBillId(fcSalesBill.getId());
            frRegisterDetail.setFcFrRegisterBillNo(frRegisterDetailDTO.getBillNo());
            if (frRegisterDetail.getId() == null) {
                frRegisterDetail.setId(idSequenceGenerator.generateId(FcSalesBillFrRegisterDetail.class));
                baseDaoInitialService.initialInsertBaseDaoSystemValue(frRegisterDetail);
            } else {
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(frRegisterDetail);
            }
        }
        return fcSalesBillFrRegisterDetails;
    }

    /**
     * Builds expense link entities only while the bill is waiting for audit or rejected. Once a
     * bill is submitted or audited, its expense set cannot change through a save. The result stays
     * in request order and is later trimmed by deleteArExpenseDetail.
     */
    private List<FcSalesBillArExpenseDetail> fillArExpenseDetail(FcSalesBill fcSalesBill, List<FcSalesBillArExpenseDetailDTO> arExpenseDetailList) {
        List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails = new ArrayList<>(arExpenseDetailList.size());
        if ((AuditStatusEnum.WAIT_AUDIT.getCode().equals(fcSalesBill.getAuditStatus())
                || AuditStatusEnum.REJECT_AUDIT.getCode().equals(fcSalesBill.getAuditStatus()))
                && CollectionUtils.isNotEmpty(arExpenseDetailList)) {
            for (FcSalesBillArExpenseDetailDTO arExpenseDetail : arExpenseDetailList) {
                FcSalesBillArExpenseDetail fcSalesBillArExpenseDetail = new FcSalesBillArExpenseDetail();
                // The DTO's own id is excluded from the copy. The link row's id comes only from
                // fcSalesBillArExpenseDetailId: an existing link keeps it, and an empty value gets
                // a new generated id.
                BeanUtils.copyProperties(arExpenseDetail, fcSalesBillArExpenseDetail, "id");
                fcSalesBillArExpenseDetail.setFcArExpenseBillNo(arExpenseDetail.getBillNo());
                if (ObjectUtils.isEmpty(arExpenseDetail.getFcSalesBillArExpenseDetailId())) {
                    fcSalesBillArExpenseDetail.setId(idSequenceGenerator.generateId(FcSalesBillArExpenseDetail.class));
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(fcSalesBillArExpenseDetail);
                } else {
                    fcSalesBillArExpenseDetail.setId(arExpenseDetail.getFcSalesBillArExpenseDetailId());
                    baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcSalesBillArExpenseDetail);
                }
                fcSalesBillArExpenseDetail.setFcSalesBillId(fcSalesBill.getId());
                fcSalesBillArExpenseDetails.add(fcSalesBillArExpenseDetail);
            }
        }
        return fcSalesBillArExpenseDetails;
    }

    /**
     * Turns the DTO into the bill entity and derives its money fields and received-funds status.
     * The expense settlement amounts are refreshed from the stored expense rows, and the detail
     * DTOs and the bill DTO are updated in place, so later steps of the same request see the
     * computed values. Example: expenses of 600 and 400 give a total of 1000. Payment lines of 200
     * and 100 give a receivable of 700. Write-offs of 300 and 400 sum to 700, which marks the bill
     * RECEIPTED. Write-offs of only 300 give DEPT_RECEIPT.
     */
    @LogAnnotation
    public FcSalesBill fillSalesBill(FcSalesBillDTO fcSalesBillDTO, List<FcSalesBillArExpenseDetailDTO> arExpenseDetailList, List<FcSalesBillDetailDTO> fcSalesBillDetailDTOList, List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList) {

        FcSalesBill fcSalesBill = new FcSalesBill();
        BeanConvertUtil.copyProperties(fcSalesBillDTO, fcSalesBill);
        // A new bill gets its id, bill code, timestamp and initial statuses here. An update keeps
        // the code and statuses copied from the DTO, which getFcSalesBillDTO has already reset to
        // the stored values.
        if (fcSalesBillDTO.getId() == null) {
            fcSalesBill.setId(idSequenceGenerator.generateId(FcSalesBill.class));
            fcSalesBill.setSalesBillCode(acquireBillNoUtil.getBillNo("FcFpRegisterBillNo", "XSZD"));
            fcSalesBill.setSalesBillTime(new Date());
            // Initial state of every new bill: waiting for audit, payment unconfirmed, no funds
            // received. The statuses sent by the client for a new bill are discarded.
            fcSalesBill.setAuditStatus(CheckStatusEnum.WAIT_AUDIT.getCode());
            fcSalesBill.setPaymentConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
            fcSalesBill.setFrRegisterStatus(OfficialReceiptStatusEnum.UN_RECEIPT.getCode());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcSalesBill);
            InnerLog.addLog(fcSalesBill.getId(), "销售账单--新增", InnerLogTypeEnum.FC_SALES_BILL.getCode(), null, "销售账单--新增");
        } else {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcSalesBill);
            InnerLog.addLog(fcSalesBill.getId(), "销售账单--保存", InnerLogTypeEnum.FC_SALES_BILL.getCode(), null, "销售账单--保存");
        }
        // With no expense lines, billTotalMoney keeps whatever value was copied from the DTO, and
        // the receivable below is derived from that.
        if (CollUtil.isNotEmpty(arExpenseDetailList)) {
            List<Long> fcArExpenseIds = arExpenseDetailList.stream().map(FcSalesBillArExpenseDetailDTO::getFcArExpenseId).collect(Collectors.toList());
            List<FcArExpense> fcArExpenses = new ArrayList<>();
            // Internal bills read their expenses from the internal expense table and convert the
            // rows to FcArExpense, so the map below is built the same way for both bill types.
            if (BillTypeEnum.INTERNAL.getCode().equals(fcSalesBillDTO.getBillType())) {
                List<FcArExpenseInternal> fcArExpenseInternals = fcArExpenseInternalService.listByIds(fcArExpenseIds);
                fcArExpenses = BeanConvertUtil.convertList(fcArExpenseInternals, FcArExpense.class);
            } else {
                fcArExpenses = fcArExpenseService.listByIds(fcArExpenseIds);
            }
            // listByIds loads by primary key, so the keys are unique, and ids that are not found
            // are simply absent from the map.
            Map<Long, FcArExpense> fcArExpenseMap = fcArExpenses.stream().collect(Collectors.toMap(FcArExpense::getId, Function.identity()));
            BigDecimal totalSettlementMoney = BigDecimal.ZERO;
            for (FcSalesBillArExpenseDetailDTO arExpenseDetail : arExpenseDetailList) {
                FcArExpense fcArExpense = fcArExpenseMap.get(arExpenseDetail.getFcArExpenseId());
                // When the expense row is found, its stored settlement money replaces the amount
                // sent in the request; otherwise the request amount is summed as sent.
                if (fcArExpense != null) {
                    arExpenseDetail.setSettlementMoney(fcArExpense.getSettlementMoney());
                }
                totalSettlementMoney = totalSettlementMoney.add(arExpenseDetail.getSettlementMoney());
            }
            fcSalesBill.setBillTotalMoney(totalSettlementMoney);
            // The total is also written back to the DTO. When paymentConfirmFcFrRegister runs with
            // saveFlag, it passes this same DTO to generateClaimAccountFtp, which reads the total.
            fcSalesBillDTO.setBillTotalMoney(totalSettlementMoney);
        }

        // 应收金额 = 账单总金额 - 分类金额（用于账单明细）
        BigDecimal billTotalMoney = fcSalesBill.getBillTotalMoney();
        // The payment-line sum ignores lines with a null amount. The receivable is the part of the
        // total that those lines do not cover.
        BigDecimal saleDetailAmountSum = sumSaleDetailAmount(fcSalesBillDetailDTOList);
        fcSalesBillDTO.setReceivableMoney(billTotalMoney.subtract(saleDetailAmountSum));
        fcSalesBill.setReceivableMoney(fcSalesBillDTO.getReceivableMoney());

        // 核销金额 = 核销金额总和 （用于关联实收资金）
        BigDecimal saleRegisterAmountSum = sumSalesRegisterAmount(frRegisterDetailList);
        // The written-off amount is always recomputed from the request's write-off lines; any
        // value sent in the DTO is overwritten.
        fcSalesBillDTO.setWrittenReceivableMoney(saleRegisterAmountSum);
        fcSalesBill.setWrittenReceivableMoney(saleRegisterAmountSum);

        //回退实收状态
        BigDecimal receivableMoney = fcSalesBillDTO.getReceivableMoney();
        // The status is reset to UN_RECEIPT first and then derived again on every save, so a
        // stored RECEIPTED status does not survive a change in amounts.
        fcSalesBill.setFrRegisterStatus(OfficialReceiptStatusEnum.UN_RECEIPT.getCode());
        // The DEDUCTION refund type always counts as fully received, whatever the write-off sum.
        if (!RefundEnum.DEDUCTION.getCode().equals(fcSalesBillDTO.getRefundType())) {
            // A zero receivable, or a write-off sum equal to the receivable, means fully received.
            // A non-zero sum whose magnitude is below the receivable's means partly received.
            // Example: a receivable of -500 with write-offs of -200 gives DEPT_RECEIPT.
            if (BigDecimalUtil.compareZero(receivableMoney) == 0 || receivableMoney.compareTo(saleRegisterAmountSum) == 0) {
                fcSalesBill.setFrRegisterStatus(OfficialReceiptStatusEnum.RECEIPTED.getCode());
            } else if (BigDecimalUtil.compareZero(saleRegisterAmountSum.abs()) > 0
                    && saleRegisterAmountSum.abs().compareTo(receivableMoney.abs()) < 0) {
                fcSalesBill.setFrRegisterStatus(OfficialReceiptStatusEnum.DEPT_RECEIPT.getCode());
            } else if (BigDecimalUtil.compareZero(saleRegisterAmountSum) == 0
                    && BigDecimalUtil.compareZero(saleRegisterAmountSum) != 0) {
                fcSalesBill.setFrRegisterStatus(OfficialReceiptStatusEnum.UN_RECEIPT.getCode());
            }
        } else {
            fcSalesBill.setFrRegisterStatus(OfficialReceiptStatusEnum.RECEIPTED.getCode());
        }

        return fcSalesBill;
    }

    /**
     * Sums writeOffMoney over the write-off lines and skips nulls. An empty list gives zero; for
     * example, 300 plus a null plus 400 gives 700.
     */
    private BigDecimal sumSalesRegisterAmount(List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList) {
        BigDecimal sum = BigDecimal.ZERO;
        for (FcSalesBillFrRegisterDetailDTO dto : frRegisterDetailList) {
            if (dto.getWriteOffMoney() != null) {
                sum = sum.add(dto.getWriteOffMoney());
            }
        }
        return sum;
    }

    /**
     * Sums the payment-line amounts and skips nulls. A line that has only points (useIntegral) and
     * no amount adds nothing to the sum.
     */
    private BigDecimal sumSaleDetailAmount(List<FcSalesBillDetailDTO> fcSalesBillDetailDTOList) {
        BigDecimal sum = BigDecimal.ZERO;
        for (FcSalesBillDetailDTO dto : fcSalesBillDetailDTOList) {
            if (dto.getAmount() != null) {
                sum = sum.add(dto.getAmount());
            }
        }
        return sum;
    }

    /**
     * 同步接口【核销2.0 chargeOffFrRegister】
     *
     * @param fcSalesBill 销售账单
     * @param details     实收核销资金明细
     */
    private ApiResponse<Void> chargeOffFrRegister(FcSalesBill fcSalesBill, List<FcSalesBillFrRegisterDetailDTO> details) {
        // A bill whose payment is confirmed is no longer synced, so confirmed write-offs are not
        // sent again by later saves.
        if (FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(fcSalesBill.getPaymentConfirmStatus())) {
            return ApiResponse.success();
        }
        FcFrRegisterDTO fcFrRegisterDTO = new FcFrRegisterDTO();
        fcFrRegisterDTO.setSourceBillId(fcSalesBill.getId());
        fcFrRegisterDTO.setSourceBillNo(fcSalesBill.getSalesBillCode());
        fcFrRegisterDTO.setSourceBillType(SourceBillEnum.SALES_BILL.getCode());
        fcFrRegisterDTO.setSettlementId(fcSalesBill.getCusCustomerId());
        fcFrRegisterDTO.setSettlementNo(fcSalesBill.getCusCustomerCode());
        fcFrRegisterDTO.setSettlement(fcSalesBill.getCusCustomerName());
        fcFrRegisterDTO.setSettlementType(fcSalesBill.getSettlementType());
        fcFrRegisterDTO.setSettleType(fcSalesBill.getSettleType());
        // The detail list is attached to the header before it is filled, so every detail added in
        // the loop is already part of the header.
        List<FcFrRegisterDetailDTO> frRegisterDetailDTOList = new ArrayList<>(details.size());
        fcFrRegisterDTO.setFrRegisterDetailDTOList(frRegisterDetailDTOList);
        try {
            for (FcSalesBillFrRegisterDetailDTO detail : details) {
                FcFrRegisterDetailDTO detailDTO = new FcFrRegisterDetailDTO();
                frRegisterDetailDTOList.add(detailDTO);
                detailDTO.setSourceBillNo(fcSalesBill.getSalesBillCode());
                detailDTO.setSourceBillId(fcSalesBill.getId());
                detailDTO.setSourceBillType(SourceBillTypeEnum.SALES_BILL.getCode());
                detailDTO.setSourceType(SourceBillEnum.SALES_BILL.getCode());
                detailDTO.setArExpenseId(detail.getArExpenseId());
                detailDTO.setFrRegisterId(detail.getFcFrRegisterId());
                // The detail id carries the funds-record id as well as frRegisterId, so the
                // charge-off service gets the funds record in both fields.
                detailDTO.setId(detail.getFcFrRegisterId());
                detailDTO.setVerificationMoney(detail.getWriteOffMoney());
                detailDTO.setCusCustomerCode(detail.getCusCustomerCode());
                detailDTO.setSettlementType(fcSalesBill.getSettleType());
                detailDTO.setCreateTime(fcSalesBill.getCreateTime());
                detailDTO.setUpdateTime(fcSalesBill.getUpdateTime());
            }
            // Called even when the detail list is empty, so the service is still told about a bill
            // that currently has no write-offs.
            fcFrRegisterBiz.chargeOffFrRegister(fcFrRegisterDTO);
        } catch (Exception e) {
            log.error("销售账单保存-调用【核销2.0 chargeOffFrRegister】接口异常：", e);
            return ApiResponse.failed("同步核销异常：" + e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 是否可以保存或更新实收核销明细
     * <li>已审核</li>
     * <li>未支付确认</li>
     *
     * @param fcSalesBillDTO 销售账单
     * @return
     */
    private boolean canSaveOrUpdateFrRegisterDetail(FcSalesBillDTO fcSalesBillDTO) {
        // The statuses checked here are the stored ones for an existing bill, because
        // getFcSalesBillDTO reloaded them before validation.
        return AuditStatusEnum.AUDITED.getCode().equals(fcSalesBillDTO.getAuditStatus()) && FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue().equals(fcSalesBillDTO.getPaymentConfirmStatus());
    }

    /**
     * 校验实收核销明细
     * <li>是否已经核销完</li>
     * <li>收款方式必须是支付宝/微信/银行</li>
     * <li>核销实收金额不能大于应收金额</li>
     *
     * @param fcSalesBillDTO         销售账单
     * @param frRegisterDetailList   实收核销明细
     * @return
     */
    private ApiResponse<Long> checkFrRegisterDetail(FcSalesBillDTO fcSalesBillDTO, List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList) {
        // Write-off lines are validated only for an audited, unconfirmed bill; for any other bill
        // they are ignored, just as fillFrRegisterDetail ignores them. The checks stop at the
        // first bad line. The total is then compared with the DTO's writtenReceivableMoney. In the
        // save path that value is the one the client sent, because fillSalesBill recomputes it
        // only afterwards. In payment confirm it is the stored value.
        if (CollUtil.isEmpty(frRegisterDetailList) || !canSaveOrUpdateFrRegisterDetail(fcSalesBillDTO)) {
            return ApiResponse.success();
        }
        Set<Long> fcFrRegisterIdSet = new HashSet<>(frRegisterDetailList.size());
        BigDecimal frRegisterTotalMoney = new BigDecimal(0);
        Map<Long, FcSalesBillFrRegisterDetailDTO> frRegisterDetailMap = new HashMap<Long, FcSalesBillFrRegisterDetailDTO>(frRegisterDetailList.size());
        // The allowed receipt methods are WeChat, Alipay and bank; any other receiptsWay fails the
        // line check below.
        Set<String> receiptsWayFilterSet = new HashSet<>(FcCommonEnum.PayWayEnum.values().length);
        receiptsWayFilterSet.add(FcCommonEnum.PayWayEnum.WE_CHAT_PAY.getValue());
        receiptsWayFilterSet.add(FcCommonEnum.PayWayEnum.ALI_PAY.getValue());
        receiptsWayFilterSet.add(FcCommonEnum.PayWayEnum.BANK_PAY.getValue());

        //已核销的实收核销明细（待审核的单子进来，不会查询到数据）
        Map<Long, FcFrRegisterDetail> fcFrRegisterDetailMap = queryBySourceBillId(fcSalesBillDTO.getSalesBillCode());

        // Before the loop, the already charged-off detail rows recorded for this bill's code are
        // loaded, keyed by funds-record id. A new bill has no code yet, so that map is empty.
        for (FcSalesBillFrRegisterDetailDTO detailDTO : frRegisterDetailList) {
            String billNo = detailDTO.getBillNo();
            // A null write-off amount counts as zero toward the total, but in the refund branch of
            // checkWriteOffMoney it still throws.
            frRegisterTotalMoney = frRegisterTotalMoney.add(BigDecimalUtils.nullToZero(detailDTO.getWriteOffMoney()));
            frRegisterDetailMap.put(detailDTO.getFcFrRegisterId(), detailDTO);
            //实收核销明细已核销，且不是本账单核销的，不能操作
            if (ChargeOffStatusEnum.CHARGED_OFF.getCode().equals(detailDTO.getChargeOffStatus()) && !fcFrRegisterDetailMap.containsKey(detailDTO.getFcFrRegisterId())) {
                // A fully charged-off funds record is rejected unless its detail row belongs to
                // this bill's own code, so a bill can keep records it already wrote off.
                return ApiResponse.failed(billNo + "实收核销明细的核销状态已核销，无法操作");
            }
            //实收核销明细的结算对象必须是客户
            if (!FcFpRegisterEnum.SettlementTypeEnum.CUSTOMER.getValue().equals(detailDTO.getSettlementType())) {
                return ApiResponse.failed(billNo + "实收核销明细的结算对象类型不是客户，无法操作");
            }
            //实收核销明细的收款方式必须是支付宝、微信、银行
            if (!receiptsWayFilterSet.contains(detailDTO.getReceiptsWay())) {
                return ApiResponse.failed(billNo + "实收核销明细的收款方式必须是支付宝/微信/银行，无法操作");
            }
            //实收核销明细的结算对象必须和销售账单一致
            if (!fcSalesBillDTO.getCusCustomerId().equals(detailDTO.getSettlementId())) {
                // The bill's customer id, company id and currency are the receivers of equals in
                // these checks, so they must be non-null or these lines throw
                // NullPointerException.
                return ApiResponse.failed(billNo + "实收核销明细和销售账单的结算对象不一致，无法操作");
            }
            //实收核销明细的所属公司必须和销售账单一致
            if (!fcSalesBillDTO.getMdmBelongCompanyId().equals(detailDTO.getMdmBelongCompanyId())) {
                return ApiResponse.failed(billNo + "实收核销明细和销售账单的所属公司不一致，无法操作");
            }
            //实收核销明细的结算币别和销售账单的结算币别一致
            if (!fcSalesBillDTO.getCurrencyType().equals(detailDTO.getCurrency())) {
                return ApiResponse.failed(billNo + "实收核销明细和销售账单的结算币别不一致，无法操作");
            }
            //实收核销明细不能重复
            if (!fcFrRegisterIdSet.add(detailDTO.getFcFrRegisterId())) {
                // The duplicate check comes after the field checks, so a repeated line that also
                // fails an earlier check reports that earlier error.
                return ApiResponse.failed(billNo + "实收核销明细不能重复添加，无法操作");
            }
        }

        //检查计算后的应收核销实收是否等于实收核销资金的结算金额的总和
        if (frRegisterTotalMoney.compareTo(fcSalesBillDTO.getWrittenReceivableMoney()) != 0) {
            // compareTo ignores scale, so 700.0 and 700.00 count as equal here.
            return ApiResponse.failed("本次核销金额不等于实收核销明细的结算金额的总和，无法操作");
        }

        //核销实收金额不能大于应收金额
        if (fcSalesBillDTO.getReceivableMoney().abs().compareTo(fcSalesBillDTO.getWrittenReceivableMoney().abs()) < 0) {
            // Compares magnitudes so the rule holds for refund bills too. A receivable of -500
            // allows write-offs of -500, but -600 fails.
            return ApiResponse.failed("支付明细的核销实收金额不能大于应收金额，无法操作");
        }

        // checkExistFrRegister removes the found ids from fcFrRegisterIdSet in place, so the set
        // is no longer complete after this call.
        ApiResponse<Long> response = checkExistFrRegister(fcFrRegisterIdSet, frRegisterDetailMap);
        if (!response.isSuccess()) {
            return response;
        }
        //检查可用核销金额
        return checkWriteOffMoney(fcSalesBillDTO, frRegisterDetailList);
    }

    /**
     * 销售账单编号查询到 实收核销明细
     *
     * @param code 销售账单编号
     * @return
     */
    private Map<Long, FcFrRegisterDetail> queryBySourceBillId(String code) {
        // Keys the charge-off detail rows by funds-record id. A blank bill code returns an empty
        // map without a query. Collectors.toMap throws IllegalStateException if two rows share a
        // funds-record id.
        if (StringUtil.isEmpty(code)) {
            return Collections.emptyMap();
        }
        List<FcFrRegisterDetail> fcFrRegisterDetailList = fcFrRegisterDetailService.queryBySourceBillId(code);
        return fcFrRegisterDetailList.stream()
                .collect(Collectors.toMap(FcFrRegisterDetail::getFrRegisterId, Function.identity()));
    }

    private ApiResponse<Long> checkExistFrRegister(Set<Long> fcFrRegisterIdSet, Map<Long, FcSalesBillFrRegisterDetailDTO> frRegisterDetailMap) {
        LambdaQueryWrapper<FcFrRegister> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(FcFrRegister::getId, fcFrRegisterIdSet);
        queryWrapper.eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue());
        List<FcFrRegister> fcFrRegisters = fcFrRegisterService.list(queryWrapper);
        for (FcFrRegister fcFrRegister : fcFrRegisters) {
            fcFrRegisterIdSet.remove(fcFrRegister.getId());
        }
        StringBuilder errorMsg = new StringBuilder();
        for (Long fcFrRegisterId : fcFrRegisterIdSet) {
            FcSalesBillFrRegisterDetailDTO detailDTO = frRegisterDetailMap.get(fcFrRegisterId);
            errorMsg.append(detailDTO.getBillNo() + "实收核销明细并不存在，无法操作");
        }
        if (errorMsg.length() > 0) {
            return ApiResponse.failed(errorMsg.toString());
        }
        return ApiResponse.success();
    }

    /**
     * 检查可用核销金额
     *
     * @param fcSalesBillDTO         账单
     * @param details                实收核销资金DTO
     * @return
     */
    private ApiResponse<Long> checkWriteOffMoney(FcSalesBillDTO fcSalesBillDTO, List<FcSalesBillFrRegisterDetailDTO> details) {
        // The payment-confirm check repeats the gate in checkFrRegisterDetail, so this method can
        // also be called on its own. An empty list passes.
        if (CollUtil.isEmpty(details) || FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(fcSalesBillDTO.getPaymentConfirmStatus())) {
            return ApiResponse.success();
        }
        Map<Long, FcSalesBillFrRegisterDetailDTO> fcFrRegisterIdMap = new HashMap<>(details.size());
        // For a positive total, the write-off records are listed by bill code. Each line whose
        // funds record appears there must carry a non-zero amount; lines with no listed record are
        // not checked here.
        if (fcSalesBillDTO.getBillTotalMoney().compareTo(BigDecimal.ZERO) > 0) {
            List<Long> fcFrRegisterIds = new ArrayList<>(details.size());
            for (FcSalesBillFrRegisterDetailDTO detail : details) {
                fcFrRegisterIds.add(detail.getFcFrRegisterId());
                fcFrRegisterIdMap.put(detail.getFcFrRegisterId(), detail);
            }
            // Map entries are removed as they match, so a record id repeated in the result is
            // checked only once.
            List<FcFrRegisterDTO> fcFrRegisterDTOList = fcFrRegisterBiz.queryFrRegisterDetail(fcSalesBillDTO.getSalesBillCode());
            for (FcFrRegisterDTO fcFrRegisterDTO : fcFrRegisterDTOList) {
                FcSalesBillFrRegisterDetailDTO fcSalesBillFrRegisterDetai = fcFrRegisterIdMap.remove(fcFrRegisterDTO.getId());
                if (fcSalesBillFrRegisterDetai == null) {
                    continue;
                }
                //核销资金的核销金额不能为空或0
                String billNo = fcSalesBillFrRegisterDetai.getBillNo();
                if (fcSalesBillFrRegisterDetai.getWriteOffMoney() == null || BigDecimalUtil.isZero(fcSalesBillFrRegisterDetai.getWriteOffMoney())) {
                    return ApiResponse.failed(billNo + "实收核销明细的本次核销金额没有输入");
                }
            }
        } else {
            // A zero or negative total takes the available-amount path. The repository returns the
            // available amount per funds record for this bill.
            List<Long> fcFrRegisterIds = new ArrayList<>(details.size());
            for (FcSalesBillFrRegisterDetailDTO detail : details) {
                fcFrRegisterIds.add(detail.getFcFrRegisterId());
                fcFrRegisterIdMap.put(detail.getFcFrRegisterId(), detail);
            }
            //查询可用金额
            List<AvailableAmountDetailDTO> availableAmountDetails = salesBillFrRegisterDetailService.selectAvailableAmount(fcSalesBillDTO.getId(), fcFrRegisterIds);
            for (AvailableAmountDetailDTO availableAmountDetail : availableAmountDetails) {
                FcSalesBillFrRegisterDetailDTO fcSalesBillFrRegisterDetailDTO = fcFrRegisterIdMap.get(availableAmountDetail.getFcFrRegisterId());
                // A line's amount may not fall below the available amount. Example: with -300
                // available, -200 passes and -400 fails. Each write-off amount must be non-null
                // here or compareTo throws.
                if (fcSalesBillFrRegisterDetailDTO.getWriteOffMoney().compareTo(availableAmountDetail.getAvailableAmount()) < 0) {
                    String billNo = fcSalesBillFrRegisterDetailDTO.getBillNo();
                    return ApiResponse.failed(billNo + "实收核销明细的本次核销金额不能小于可用金额" + availableAmountDetail.getAvailableAmount());
                }
            }
        }
        return ApiResponse.success();
    }

    /**
     * Adapts a view object to the DTO overload below by a property copy.
     */
    private List<FcFrRegisterDTO> queryFrRegisterDetail(SalesBillVO salesBillVO, List<Long> fcFrRegisterIds) {
        FcSalesBillDTO fcSalesBillDTO = new FcSalesBillDTO();
        BeanConvertUtil.copyProperties(salesBillVO, fcSalesBillDTO);
        return queryFrRegisterDetail(fcSalesBillDTO, fcFrRegisterIds);
    }

    /**
     * Builds a query for sales-bill funds records filtered by customer code, bill code, bill id,
     * bill total and the given record ids, then delegates to the funds-record service.
     */
    private List<FcFrRegisterDTO> queryFrRegisterDetail(FcSalesBillDTO fcSalesBillDTO, List<Long> fcFrRegisterIds) {
        FcFrRegisterDTO frRegisterDTO = new FcFrRegisterDTO();
        frRegisterDTO.setSourceBillType(SourceBillEnum.SALES_BILL.getCode());
        frRegisterDTO.setSettlementNo(fcSalesBillDTO.getCusCustomerCode());
        frRegisterDTO.setSourceBillNo(fcSalesBillDTO.getSalesBillCode());
        frRegisterDTO.setSourceBillId(fcSalesBillDTO.getId());
        frRegisterDTO.setBillTotalMoney(fcSalesBillDTO.getBillTotalMoney());
        frRegisterDTO.setIds(fcFrRegisterIds);
        return fcFrRegisterBiz.queryFrRegisterListByCondition(frRegisterDTO);
    }

    /**
     * 校验应收费用明细
     * <li>是否重复添加</li>
     * <li>是否只能添加月结的订单</li>
     *
     * @param fcSalesBillDTO       销售账单
     * @param arExpenseDetailList  应收费用明细
     * @return
     */
    private ApiResponse<Long> checkArExpenseDetail(FcSalesBillDTO fcSalesBillDTO, List<FcSalesBillArExpenseDetailDTO> arExpenseDetailList) {
        // An empty list passes. Each line must be audited, and a new link must not already be
        // fully received. Sale orders must use monthly settlement. The settlement type must be
        // customer, and the customer, company and currency must match the bill. Expense ids must
        // be unique. The checks stop at the first bad line, and then the repository reports any
        // expense already linked to another bill. It receives the bill's own id so the bill's
        // current links are not flagged.
        if (CollUtil.isEmpty(arExpenseDetailList)) {
            return ApiResponse.success();
        }
        Set<Long> fcArExpenseIdSet = new HashSet<>(arExpenseDetailList.size());
        BigDecimal arExpenseTotalMoney = new BigDecimal(0);
        Map<Long, String> arExpenseDetailMap = new HashMap<Long, String>(arExpenseDetailList.size());
        // Each line's settlement money is added with BigDecimal.add, so a null amount throws here
        // before the line is checked.
        for (FcSalesBillArExpenseDetailDTO arExpenseDTO : arExpenseDetailList) {
            String billNo = arExpenseDTO.getBillNo();
            // Records each expense id with its expense bill number; the repeat check after the
            // loop receives this map together with the id set.
            arExpenseDetailMap.put(arExpenseDTO.getFcArExpenseId(), arExpenseDTO.getFcArExpenseBillNo());
            arExpenseTotalMoney = arExpenseTotalMoney.add(arExpenseDTO.getSettlementMoney());
            if (!FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(arExpenseDTO.getCheckStatus())) {
                return ApiResponse.failed(billNo + "应收费用明细的审核状态不是已审核，无法操作");
            }

            //新增的应收费用明细的实收状态是已收，校验不通过
            if (arExpenseDTO.getId() == null && OfficialReceiptStatusEnum.RECEIPTED.getCode().equals(arExpenseDTO.getOfficialReceiptStatus())) {
                // Only lines without an id, meaning newly added expenses, are rejected for an
                // already-received status; an expense already on the bill may be fully received.
                return ApiResponse.failed(billNo + "应收费用明细的实收状态已收，无法操作");
            }
            // The monthly-settlement rule applies only to sale orders; other order types pass with
            // any settlement way.
            if (!SettleTypeEnum.MONTHLY_CLOSING.getCode().equals(arExpenseDTO.getSettlementWay()) && OrderTypeEnum.SALE.getCode().equals(arExpenseDTO.getOrderType())) {
                return ApiResponse.failed(billNo + "应收销售费用明细的结算方式不是月结，无法操作");
            }
            //应收费用明细的结算对象必须是客户
            if (!FcFpRegisterEnum.SettlementTypeEnum.CUSTOMER.getValue().equals(arExpenseDTO.getSettlementType())) {
                return ApiResponse.failed(billNo + "实收核销明细的结算对象类型不是客户，无法操作");
            }
            //应收费用明细的结算对象必须和销售账单一致
            if (!fcSalesBillDTO.getCusCustomerId().equals(arExpenseDTO.getSettlementId())) {
                return ApiResponse.failed(billNo + "应收费用明细和销售账单的结算对象不一致，无法操作");
            }
            //应收费用明细的所属公司必须和销售账单一致
            if (!fcSalesBillDTO.getMdmBelongCompanyId().equals(arExpenseDTO.getMdmBelongCompanyId())) {
                return ApiResponse.failed(billNo + "应收费用明细和销售账单的所属公司不一致，无法操作");
            }
            //应收费用明细的结算币别和销售账单的结算币别一致
            if (!fcSalesBillDTO.getCurrencyType().equals(arExpenseDTO.getCurrency())) {
                return ApiResponse.failed(billNo + "应收费用明细和销售账单的结算币别不一致，无法操作");
            }

            //应收费用明细不能重复添加
            if (!fcArExpenseIdSet.add(arExpenseDTO.getFcArExpenseId())) {
                return ApiResponse.failed(billNo + "应收费用明细不能重复添加，无法操作");
            }
        }

        fcSalesBillDTO.getBillTotalMoney();

        //查询已经在销售账单中的应收费用明细
        return salesBillArExpenseDetailService.checkRepeatArExpenseDetail(fcArExpenseIdSet, arExpenseDetailMap, fcSalesBillDTO.getId());
    }

    /**
     * 删除销售账单列表
     *
     * @param jsonData 待删除的销售账单列表
     * @return
     */
    @LogAnnotation
    public ApiResponse<Void> deleteFcSalesBill(FcSalesBillRequestDTO jsonData) {
        // A null request or an empty id list fails before any query.
        if (jsonData == null || CollUtil.isEmpty(jsonData.getIds())) {
            return ApiResponse.failed("请求参数不能为空！");
        }
        if (log.isDebugEnabled()) {
            log.debug("销售账单列表删除入参:{}", jsonData);
        }
        // Looks for selected, non-deleted bills in audit or audited state. If any exists, the
        // whole batch is refused and every offending bill is listed in one message.
        LambdaQueryWrapper<FcSalesBill> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(BaseDo::getId, jsonData.getIds());
        String[] auditStatus = new String[]{AuditStatusEnum.AUDITED.getCode(), AuditStatusEnum.DO_AUDIT.getCode()};
        queryWrapper.in(FcSalesBill::getAuditStatus, auditStatus);
        queryWrapper.eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue());
        List<FcSalesBill> fcSalesBills = salesBillService.list(queryWrapper);
        List<Long> customerSaleBillIds = new ArrayList<>();
        List<Long> internalSaleBillIds = new ArrayList<>();
        StringBuilder errorMsg = new StringBuilder();
        for (FcSalesBill fcSalesBill : fcSalesBills) {
            errorMsg.append(fcSalesBill.getSalesBillCode() + "销售账单" + AuditStatusEnum.getDescribeByCode(fcSalesBill.getAuditStatus()) + " ，无法操作");
        }
        if (errorMsg.length() > 0) {
            return ApiResponse.failed(errorMsg.toString());
        }
        // Loads all selected bills by id only to sort them by bill type, because customer and
        // internal expenses keep their bill links in different tables.
        for (FcSalesBill fcSalesBill : salesBillService.listByIds(jsonData.getIds())) {
            if (BillTypeEnum.INTERNAL.getCode().equals(fcSalesBill.getBillType())) {
                internalSaleBillIds.add(fcSalesBill.getId());
            } else {
                customerSaleBillIds.add(fcSalesBill.getId());
            }
        }
        // The bill delete and both link-clearing calls share one try block. Any exception is
        // logged and returned as a failed response rather than rethrown, and this method has no
        // @Transactional of its own.
        ApiResponse<Void> response = null;
        try {
            LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
            response = salesBillService.deleteByIds(jsonData.getIds(), userInfo);
            // Clears the sales-bill link on the customer expense rows and then on the internal
            // ones, each with its own id list.
            fcArExpenseService.setNullSaleBillRel(customerSaleBillIds);
            fcArExpenseInternalService.setNullSaleBillRel(internalSaleBillIds);
            if (response.isSuccess()) {
                InnerLog.addLog(jsonData.getIds().get(0), "销售账单--删除", InnerLogTypeEnum.FC_SALES_BILL.getCode(), null, "销售账单--删除");
            }
            return response;
        } catch (Exception e) {
            log.error("销售账单删除异常：", e);
            return ApiResponse.failed("销售账单删除异常" + e.getMessage());
        }
    }

    /**
     * 销售账单审核操作
     * <li>已审核-销售账单已完成支付确认</li>
     *
     * @param jsonData        销售账单
     * @param oldAuditStatus  旧审核状态
     * @param newAuditStatus  新审核状态
     * @param curOperateDesc  当次操作的描述
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Void> auditOperationFcFrRegister(FcSalesBillRequestDTO jsonData, String oldAuditStatus, String newAuditStatus, String curOperateDesc) {
        // Drives every audit transition of one request. Cancel (AUDITED to WAIT_AUDIT) blanks the
        // write-offs and payment lines before the save. Submit (WAIT_AUDIT to DO_AUDIT) stamps the
        // submitter. Reject skips the save altogether. The status update must match the old
        // status. Approving to AUDITED then auto-confirms zero-total bills, and cancel deletes the
        // stored write-off and payment rows.
        if (jsonData == null) {
            return ApiResponse.failed("请求参数不能为空");
        }
        // Cancel is recognised only for the exact pair of AUDITED old status and WAIT_AUDIT new
        // status.
        boolean isCancelAudit = AuditStatusEnum.WAIT_AUDIT.getCode().equals(newAuditStatus) && AuditStatusEnum.AUDITED.getCode().equals(oldAuditStatus);
        if (isCancelAudit) {
            FcSalesBillDTO fcSalesBillDTO = jsonData.getFcSalesBillDTO();
            fcSalesBillDTO.setWrittenReceivableMoney(BigDecimal.ZERO);
            fcSalesBillDTO.setCancelAudit(isCancelAudit);
            // Empty lists make the following save compute a written amount of zero and store no
            // write-off or payment lines. The charge-off sync is then sent an empty detail list
            // for the bill. The bill is still AUDITED and unconfirmed at that point, because the
            // status changes later.
            jsonData.setFrRegisterDetailList(new ArrayList<>(0));
            jsonData.setSalesBillDetailVOList(new ArrayList<>(0));
        }
        FcSalesBillAuditDTO fcSalesBillAuditDTO = new FcSalesBillAuditDTO();
        fcSalesBillAuditDTO.setRejectRemark(jsonData.getRejectRemark());
        fcSalesBillAuditDTO.setOldAuditStatus(oldAuditStatus);
        fcSalesBillAuditDTO.setNewAuditStatus(newAuditStatus);
        boolean isRejectAudit = AuditStatusEnum.REJECT_AUDIT.getCode().equals(newAuditStatus);
        boolean isSubmitAudit = AuditStatusEnum.DO_AUDIT.getCode().equals(newAuditStatus) && AuditStatusEnum.WAIT_AUDIT.getCode().equals(oldAuditStatus);
        // isAudit holds whenever the old status is DO_AUDIT, whatever the new status is.
        boolean isAudit = AuditStatusEnum.DO_AUDIT.getCode().equals(oldAuditStatus);
        String oldOperateDesc = AuditStatusEnum.getDescribeByCode(fcSalesBillAuditDTO.getOldAuditStatus());
        try {
            //非驳回审核的情况，先保存账单
            if (!isRejectAudit) {
                // extraSave replaces jsonData's ids with the saved bill id whenever a bill DTO is
                // present. The "please select" check below therefore matters only for requests
                // without a DTO.
                ApiResponse<Long> response = extraSave(jsonData);
                if (!response.isSuccess()) {
                    return ApiResponse.failed(response.getDesc());
                }
            }
            if (CollUtil.isEmpty(jsonData.getIds())) {
                return ApiResponse.failed("请选择记录");
            }

            //修改销售账单状态
            fcSalesBillAuditDTO.setIds(jsonData.getIds());
            LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
            // The submitter fields are stamped only on submit; the earlier reject remark is
            // cleared at the same time.
            if (isSubmitAudit) {//提交审核
                fcSalesBillAuditDTO.setSubmitUserId(userInfo.getUserId());
                fcSalesBillAuditDTO.setSubmitUserName(userInfo.getName());
                fcSalesBillAuditDTO.setSubmitTime(new Date());
                fcSalesBillAuditDTO.setRejectRemark(null);
            }
            if (isAudit) {//审核
                // The submitter data is copied from the first selected bill only, and every bill
                // in the batch gets the same stamp.
                FcSalesBill fcSalesBill = salesBillService.getById(fcSalesBillAuditDTO.getIds().get(0));
                fcSalesBillAuditDTO.setSubmitUserId(fcSalesBill.getSubmitUserId());
                fcSalesBillAuditDTO.setSubmitUserName(fcSalesBill.getSubmitUserName());
                fcSalesBillAuditDTO.setSubmitTime(fcSalesBill.getSubmitTime());
                fcSalesBillAuditDTO.setAuditUserId(userInfo.getUserId());
                fcSalesBillAuditDTO.setAuditUserName(userInfo.getName());
                fcSalesBillAuditDTO.setAuditTime(new Date());
                fcSalesBillAuditDTO.setRejectRemark(null);
            }
            // Cancel also resets payment confirmation, which the same status update writes.
            if (isCancelAudit) { //撤销审核操作时，不支付确认
                fcSalesBillAuditDTO.setPaymentConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
            }
            // A false result from the conditional update is reported as the bill not being in the
            // expected old status, and nothing else is done.
            boolean updateFlag = salesBillService.updateAuditStatusByIds(fcSalesBillAuditDTO);
            if (!updateFlag) {
                return ApiResponse.failed("销售账单的审核状态不是" + oldOperateDesc + ",无法操作");
            }
            // After approval, bills with a zero total are confirmed at once. A failed confirmation
            // makes Assert throw, and the catch block marks the transaction for rollback, so the
            // approval is undone too.
            if (AuditStatusEnum.AUDITED.getCode().equals(newAuditStatus)) {
                //3,审核需要支付确认
                ApiResponse<Void> response = autoPaymentConfirmFcFrRegister(jsonData.getIds(), AuditStatusEnum.AUDITED);
                Assert.isTrue(response.isSuccess(), response.getDesc());
            } else if (isCancelAudit) { // 删除资金核销明细和支付明细
                // Deletes every write-off link and payment line of the selected bills, so a
                // cancelled bill returns to the waiting state with no funds attached.
                LambdaQueryWrapper<FcSalesBillFrRegisterDetail> frRegisterDetailQueryWrapper = new LambdaQueryWrapper<>();
                frRegisterDetailQueryWrapper.in(FcSalesBillFrRegisterDetail::getFcSalesBillId, jsonData.getIds());
                //如果审核状态是已审核，且未支付确认，可以删除核销明细
                salesBillFrRegisterDetailService.remove(frRegisterDetailQueryWrapper);

                LambdaQueryWrapper<FcSalesBillDetail> fcSalesBillDetailWrapper = new LambdaQueryWrapper<>();
                fcSalesBillDetailWrapper.in(FcSalesBillDetail::getFcSalesBillId, jsonData.getIds());
                salesBillDetailService.remove(fcSalesBillDetailWrapper);
            }
            // The operation log is written once, against the first id, using the caller's
            // description of the action.
            InnerLog.addLog(fcSalesBillAuditDTO.getIds().get(0), "销售账单--" + curOperateDesc, InnerLogTypeEnum.FC_SALES_BILL.getCode(), oldOperateDesc, "销售账单--" + curOperateDesc);
        } catch (Exception e) {
            log.error("销售账单审核操作异常：", e);
            //手动回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed("销售账单操作异常" + e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 销售账单撤销审核操作
     * <li>已审核-销售账单已完成支付确认</li>
     *
     * @param id              撤销审核的销售单id
     * @param oldAuditStatus  旧审核状态
     * @param newAuditStatus  新审核状态
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Void> unAudit(Long id, String oldAuditStatus, String newAuditStatus) {
        // Cancel-audit for a single bill without saving it first. It also does not call the
        // charge-off sync. Once the status update succeeds, it deletes the bill's write-off and
        // payment rows whatever pair of statuses was passed. payment confirmation is reset only
        // for the AUDITED to WAIT_AUDIT pair.
        FcSalesBillRequestDTO jsonData = new FcSalesBillRequestDTO();
        jsonData.setId(id);
        querySalesBillDetail(jsonData);
        FcSalesBillAuditDTO fcSalesBillAuditDTO = new FcSalesBillAuditDTO();
        fcSalesBillAuditDTO.setOldAuditStatus(oldAuditStatus);
        fcSalesBillAuditDTO.setNewAuditStatus(newAuditStatus);
        AuditStatusEnum.REJECT_AUDIT.getCode().equals(newAuditStatus);
        // Cancel is again recognised only for the AUDITED to WAIT_AUDIT pair, and it decides only
        // whether the update resets payment confirmation.
        boolean isCancelAudit = AuditStatusEnum.WAIT_AUDIT.getCode().equals(newAuditStatus) && AuditStatusEnum.AUDITED.getCode().equals(oldAuditStatus);
        String oldOperateDesc = AuditStatusEnum.getDescribeByCode(fcSalesBillAuditDTO.getOldAuditStatus());
        AuditStatusEnum.getDescribeByCode(fcSalesBillAuditDTO.getNewAuditStatus());
        try {
            //修改销售账单状态
            List<Long> ids = new ArrayList<>(1);
            ids.add(id);
            fcSalesBillAuditDTO.setIds(ids);
            if (isCancelAudit) { //撤销审核操作时，不支付确认
                fcSalesBillAuditDTO.setPaymentConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
            }
            // The status update runs before the deletes, so a bill in the wrong state keeps its
            // rows.
            boolean updateFlag = salesBillService.updateAuditStatusByIds(fcSalesBillAuditDTO);
            if (!updateFlag) {
                return ApiResponse.failed("销售账单的审核状态不是" + oldOperateDesc + ",无法操作");
            }
            // 删除资金核销明细和支付明细
            LambdaQueryWrapper<FcSalesBillFrRegisterDetail> frRegisterDetailQueryWrapper = new LambdaQueryWrapper<>();
            frRegisterDetailQueryWrapper.in(FcSalesBillFrRegisterDetail::getFcSalesBillId, ids);
            //如果审核状态是已审核，且未支付确认，可以删除核销明细
            salesBillFrRegisterDetailService.remove(frRegisterDetailQueryWrapper);
            LambdaQueryWrapper<FcSalesBillDetail> fcSalesBillDetailWrapper = new LambdaQueryWrapper<>();
            fcSalesBillDetailWrapper.in(FcSalesBillDetail::getFcSalesBillId, ids);
            salesBillDetailService.remove(fcSalesBillDetailWrapper);
            InnerLog.addLog(fcSalesBillAuditDTO.getIds().get(0), "销售账单--取消审核", InnerLogTypeEnum.FC_SALES_BILL.getCode(), oldOperateDesc, "销售账单--取消审核");
        } catch (Exception e) {
            log.error("销售账单审核操作异常：", e);
            //手动回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed("销售账单操作异常" + e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 销售账单已审核，且账单金额为零，可以系统自动支付
     *
     * @param ids
     * @param auditStatusEnum
     * @return
     */
    private ApiResponse<Void> autoPaymentConfirmFcFrRegister(List<Long> ids, AuditStatusEnum auditStatusEnum) {
        // An empty id list is a no-op success.
        if (CollUtil.isEmpty(ids)) {
            return ApiResponse.success();
        }
        // Narrows the ids to non-deleted bills whose stored total equals zero; bills with any
        // other total are left for manual confirmation. Example: a zero-total bill with no payment
        // lines has a receivable of 0, so fillSalesBill marked it RECEIPTED and it passes the
        // confirm checks.
        LambdaQueryWrapper<FcSalesBill> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(FcSalesBill::getBillTotalMoney, BigDecimal.ZERO);
        wrapper.eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue());
        wrapper.in(BaseDo::getId, ids);
        List<FcSalesBill> list = salesBillService.list(wrapper);
        List<Long> canAutoConfirmIds = list.stream().map(BaseDo::getId).collect(Collectors.toList());
        if (CollUtil.isEmpty(canAutoConfirmIds)) {
            return ApiResponse.success();
        }
        FcSalesBillRequestDTO jsonDto = new FcSalesBillRequestDTO();
        jsonDto.setIds(canAutoConfirmIds);
        // saveFlag is false, so the bills are reloaded and re-validated from the database instead
        // of taken from a request.
        return paymentConfirmFcFrRegister(auditStatusEnum, jsonDto, false);
    }

    /**
     * 支付确认--发生支出
     * <li>审核操作时触发</li>
     * <li>支付确认操作时触发</li>
     *
     * @param jsonData 销售账单List
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> paymentConfirmFcFrRegister(AuditStatusEnum validateAuditStatus, FcSalesBillRequestDTO jsonData, boolean saveFlag) {
        // When saveFlag is set, the request is saved first, and the request itself later serves as
        // the data source for the flow records. Its DTO already carries the total and receivable
        // written back by fillSalesBill.
        if (saveFlag) {
            //保存操作，先保存账单
            ApiResponse<Long> saveResponse = extraSave(jsonData);
            if (!saveResponse.isSuccess()) {
                return ApiResponse.failed(saveResponse.getDesc());
            }
        }
        // With saveFlag set and a bill DTO present, extraSave has already replaced the ids with
        // the single saved id.
        List<Long> ids = jsonData.getIds();
        List<FcSalesBillRequestDTO> fcSalesBillRequestDTOList = new ArrayList<>(ids.size());
        if (saveFlag) {
            fcSalesBillRequestDTOList.add(jsonData);
        }
        LambdaQueryWrapper<FcSalesBill> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(BaseDo::getId, ids);
        queryWrapper.eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue());
        // Ids that are not found or are deleted drop out silently. Each loaded bill must have the
        // expected audit status, be fully received and not yet be confirmed, and the first bill
        // that fails stops the whole batch.
        List<FcSalesBill> fcSalesBills = salesBillService.list(queryWrapper);
        List<Long> fcSalesBillIds = new ArrayList<>(fcSalesBills.size());
        for (FcSalesBill fcSalesBill : fcSalesBills) {
            // 检查销售账单的审核状态是否正确
            if (!validateAuditStatus.getCode().equals(fcSalesBill.getAuditStatus())) {
                // validateAuditStatus is AUDITED when the caller is the auto-confirm after
                // approval.
                return ApiResponse.failed(fcSalesBill.getSalesBillCode() + "销售账单的审核状态不是" + validateAuditStatus.getDescribe() + ",无法操作");
            }
            // Only fully received bills can be confirmed. The status comes from fillSalesBill, so
            // a partly received bill has to be saved with its write-offs complete first.
            if (!OfficialReceiptStatusEnum.RECEIPTED.getCode().equals(fcSalesBill.getFrRegisterStatus())) {
                return ApiResponse.failed(fcSalesBill.getSalesBillCode() + "销售账单的实收状态不是已收,无法操作");
            }
            // 检查销售账单是否已经支付确认过
            if (FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(fcSalesBill.getPaymentConfirmStatus())) {
                return ApiResponse.failed(fcSalesBill.getSalesBillCode() + "销售账单的支付确认状态已确认,无法操作");
            }
            fcSalesBillIds.add(fcSalesBill.getId());
        }
        if (!saveFlag) {
            //非保存操作，必须从数据库获取完整的账单信息。支付确认、审核
            List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList = salesBillFrRegisterDetailBiz.selectBatchByFcSalesBillIds(fcSalesBillIds);
            // Groups the stored write-off links and payment lines by bill id. A bill with none of
            // either gets a null list, which checkParam and generateClaimAccountFtp treat as
            // empty.
            Map<Long, List<FcSalesBillFrRegisterDetailDTO>> frRegisterDetailMap = new HashMap<>(fcSalesBillIds.size());
            for (FcSalesBillFrRegisterDetailDTO dto : frRegisterDetailList) {
                List<FcSalesBillFrRegisterDetailDTO> list = frRegisterDetailMap.get(dto.getFcSalesBillId());
                if (list == null) {
                    list = new LinkedList<>();
                    frRegisterDetailMap.put(dto.getFcSalesBillId(), list);
                }
                list.add(dto);
            }
            List<FcSalesBillDetailDTO> fcSalesBillDetails = salesBillDetailService.selectBatchByFcSalesBillIds(fcSalesBillIds);
            Map<Long, List<FcSalesBillDetailDTO>> fcSalesBillDetailMap = new HashMap<>(fcSalesBillIds.size());
            for (FcSalesBillDetailDTO dto : fcSalesBillDetails) {
                List<FcSalesBillDetailDTO> list = fcSalesBillDetailMap.get(dto.getFcSalesBillId());
                if (list == null) {
                    list = new LinkedList<>();
                    fcSalesBillDetailMap.put(dto.getFcSalesBillId(), list);
                }
                list.add(dto);
            }
            // Each bill is rebuilt as a request from stored data. checkParam runs on it again,
            // reloading its statuses and re-checking write-offs and payment limits against current
            // balances. The expense list stays null, so the expense check is skipped.
            for (FcSalesBill fcSalesBill : fcSalesBills) {
                FcSalesBillDTO fcSalesBillDTO = new FcSalesBillDTO();
                BeanConvertUtil.copyProperties(fcSalesBill, fcSalesBillDTO);
                FcSalesBillRequestDTO fcSalesBillRequestDTO = new FcSalesBillRequestDTO();
                fcSalesBillRequestDTO.setFcSalesBillDTO(fcSalesBillDTO);
                List<FcSalesBillFrRegisterDetailDTO> fcSalesBillFrRegisterDetailList = frRegisterDetailMap.get(fcSalesBill.getId());
                fcSalesBillRequestDTO.setFrRegisterDetailList(fcSalesBillFrRegisterDetailList);
                List<FcSalesBillDetailDTO> fcSalesBillDetailList = fcSalesBillDetailMap.get(fcSalesBill.getId());
                fcSalesBillRequestDTO.setSalesBillDetailVOList(fcSalesBillDetailList);
                ApiResponse<Long> checkParamResponse = checkParam(fcSalesBillRequestDTO);
                if (!checkParamResponse.isSuccess()) {
                    return ApiResponse.failed(checkParamResponse.getDesc());
                }
                fcSalesBillRequestDTOList.add(fcSalesBillRequestDTO);
            }

        }
        try {
            //生成资金账户流水
            generateClaimAccountFtp(fcSalesBillRequestDTOList);
            // The flow records are created before the confirmed status is written. A failure in
            // creating them leaves the status untouched and goes to the catch block.
            LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
            // Marks the validated bill ids as confirmed, recording the current user.
            salesBillService.paymentConfirmFcFrRegister(fcSalesBillIds, userInfo);
            InnerLog.addLog(fcSalesBillIds.get(0), "销售账单--删除", InnerLogTypeEnum.FC_SALES_BILL.getCode(), null, "销售账单--删除");
        } catch (Exception e) {
            log.error("销售账单 id  " + fcSalesBillIds.toString() + "支付确认异常：", e);
            // Rethrowing as a runtime exception lets the @Transactional proxy roll back the save,
            // the flow records and the status change together.
            throw new IllegalArgumentException("销售账单支付确认异常：" + e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 创建 资金账户流水
     *
     * @param fcSalesBillRequestDTOList
     */
    private void generateClaimAccountFtp(List<FcSalesBillRequestDTO> fcSalesBillRequestDTOList) {

        //参数补全
        fillFcFrRegister(fcSalesBillRequestDTOList);
        // Collects the flow records of all bills and creates them in one call. Before the loop,
        // fillFcFrRegister copies payer and receipt data from the funds records onto the write-off
        // lines, because the strategies read them. For each bill, a system cash line is appended
        // to the payment lines. Lines with a null or zero amount are skipped. For a points (JF)
        // line, the amount is replaced by the points used before the strategy is chosen. A line
        // with no matching strategy is logged and skipped rather than failing.
        List<FcAccountFtpDTO> fcAccountFtpDTOList = new LinkedList<>();
        for (FcSalesBillRequestDTO fcSalesBillRequestDTO : fcSalesBillRequestDTOList) {

            List<FcSalesBillDetailDTO> salesBillDetailVOList = fcSalesBillRequestDTO.getSalesBillDetailVOList();
            // A null or empty list is replaced by a new one. Otherwise the cash line is appended
            // to the request's own list, which changes the caller's data.
            if (CollUtil.isEmpty(salesBillDetailVOList)) {
                salesBillDetailVOList = new LinkedList<>();
            }
            FcSalesBillDTO fcSalesBillDTO = fcSalesBillRequestDTO.getFcSalesBillDTO();
            List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList = fcSalesBillRequestDTO.getFrRegisterDetailList();
            //追加现金账户
            FcSalesBillDetailDTO xJFcSalesBillDetailDTO = getXJFcSalesBillDetailDTO(fcSalesBillDTO, salesBillDetailVOList);
            // The cash line may have no amount, for example when no cash account was found. The
            // zero-or-null check below then skips it.
            salesBillDetailVOList.add(xJFcSalesBillDetailDTO);
            for (FcSalesBillDetailDTO detailDTO : salesBillDetailVOList) {
                // compareTo is used so that 0.00 also counts as zero. A points line's amount is
                // overwritten in the DTO itself, so the strategy and anything reading the DTO
                // afterwards see points instead of money.
                if (detailDTO.getAmount() == null || BigDecimal.ZERO.compareTo(detailDTO.getAmount()) == 0) {
                    continue;
                }
                //积分抵扣
                if (PayTypeEnum.JF.getCode().equals(detailDTO.getPayWay())) {
                    //积分
                    detailDTO.setAmount(detailDTO.getUseIntegral());
                }
                //策略模式
                ConvertAccountFtpStrategy strategy = convertStrategyFactory.getStrategy(fcSalesBillDTO, detailDTO);
                // The strategy is chosen from the bill and the line. When none exists the line
                // produces no flow record, but the confirmation still goes ahead.
                if (strategy == null) {
                    // The logged key joins the bill total, the refund type and the platform
                    // account code, the values the strategy lookup is given here.
                    String strategyCode = fcSalesBillDTO.getBillTotalMoney() + ":" + fcSalesBillDTO.getRefundType() + ":" + detailDTO.getFcPlatformAccountCode();
                    log.error("资金流水入参转换没有找到策略：" + strategyCode);
                    continue;
                }
                // Each strategy may return several flow records for one payment line and also
                // receives the bill's write-off lines.
                List<FcAccountFtpDTO> accountFtpDTOList = strategy.convert(fcSalesBillDTO, detailDTO, frRegisterDetailList);
                fcAccountFtpDTOList.addAll(accountFtpDTOList);
            }
        }

        // With no flow records at all, for example a bill whose lines all have zero amounts, the
        // account service is not called.
        if (CollUtil.isNotEmpty(fcAccountFtpDTOList)) {
            ApiResponse<Void> saveFtpResponse = accountFtpBiz.createAccountFtp(fcAccountFtpDTOList);
            Assert.isTrue(saveFtpResponse.isSuccess(), saveFtpResponse.getDesc());
        }

    }

    /**
     * Builds the system cash line. A positive total looks up the customer's accounts, and a
     * refund-only negative total looks up the company's accounts. In both cases the first cash
     * account (XJ_RMB or XJ_USD) found is copied onto the line with the receivable as its amount.
     * A zero total, or no cash account, returns an empty line whose amount is null. Example: a
     * total of 1000 with payment lines of 300 gives a cash line of 700.
     */
    private FcSalesBillDetailDTO getXJFcSalesBillDetailDTO(FcSalesBillDTO fcSalesBillDTO, List<FcSalesBillDetailDTO> salesBillDetailVOList) {
        FcSalesBillDetailDTO fcSalesBillDetailDTO = new FcSalesBillDetailDTO();
        List<FcAccountManageBillVO> comAccountList = Collections.emptyList();
        // compareZero decides the branch, so a zero total queries no accounts and yields an empty
        // line.
        if (BigDecimalUtil.compareZero(fcSalesBillDTO.getBillTotalMoney()) > 0) {
            FcAccountDetailQueryDTO queryDTO = new FcAccountDetailQueryDTO();
            queryDTO.setCurrency(fcSalesBillDTO.getCurrencyType());
            queryDTO.setCustomerId(fcSalesBillDTO.getCusCustomerId());
            comAccountList = accountDetailQueryBiz.getAccountManageDetail(queryDTO);
        } //账单总金额小于0
        else if (BigDecimalUtil.compareZero(fcSalesBillDTO.getBillTotalMoney()) < 0) {
            //仅退款
            if (RefundEnum.REFUND_ONLY.getCode().equals(fcSalesBillDTO.getRefundType())) {
                // A refund-only bill pays from the company's accounts in the bill currency, not
                // the customer's.
                FcAccountDetailQueryDTO queryDTO = new FcAccountDetailQueryDTO();
                queryDTO.setCurrency(fcSalesBillDTO.getCurrencyType());
                queryDTO.setCompanyId(fcSalesBillDTO.getMdmBelongCompanyId());
                comAccountList = accountDetailQueryBiz.getAccountManageDetail(queryDTO);
            }
            //暂扣款抵扣
            else if (RefundEnum.DEDUCTION.getCode().equals(fcSalesBillDTO.getRefundType())) {
                // For a deduction refund, no accounts are queried and the cash loop below finds
                // nothing, so the copied GZ line is the final result. Only the first GZ line is
                // used.
                for (FcSalesBillDetailDTO dto : salesBillDetailVOList) {
                    if (PayTypeEnum.GZ.getCode().equals(dto.getPayWay())) {
                        BigDecimal amount = dto.getAmount();
                        amount = amount == null ? BigDecimal.ZERO : amount;
                        BigDecimal receivableMoney = fcSalesBillDTO.getReceivableMoney();
                        receivableMoney = receivableMoney == null ? BigDecimal.ZERO : receivableMoney;
                        // Example: a total of -1000 and a GZ line of -600 give a receivable of
                        // -400, so the line is a copy of the GZ line with an amount of -1000. A
                        // zero sum leaves the line empty.
                        BigDecimal add = amount.add(receivableMoney);
                        if (BigDecimalUtil.compareZero(add) != 0) {
                            BeanConvertUtil.copyProperties(dto, fcSalesBillDetailDTO);
                            fcSalesBillDetailDTO.setAmount(add);
                        }
                        break;
                    }
                }
            }
        }

        // Only the first cash account is used. Its fields overwrite the line, and the amount is
        // always the bill's receivable.
        for (FcAccountManageBillVO account : comAccountList) {
            if (isCashAccount(account.getFcPlatformAccountCode())) {
                BeanConvertUtil.copyProperties(account, fcSalesBillDetailDTO);
                fcSalesBillDetailDTO.setAmount(fcSalesBillDTO.getReceivableMoney());
                break;
            }
        }
        return fcSalesBillDetailDTO;
    }

    /**
     * True only for the two GZ account codes, RMB and USD.
     */
    protected boolean isCreditAccount(String accountCode) {
        return AccountTypeEnum.GZ_RMB.getCode().equals(accountCode) || AccountTypeEnum.GZ_USD.getCode().equals(accountCode);
    }

    /**
     * True only for the two XJ (cash) account codes, RMB and USD; getXJFcSalesBillDetailDTO uses
     * it to pick the account for the cash line.
     */
    protected boolean isCashAccount(String accountCode) {
        return AccountTypeEnum.XJ_RMB.getCode().equals(accountCode) || AccountTypeEnum.XJ_USD.getCode().equals(accountCode);
    }

    /**
     * 计算 资金账户流水的时候回，进行参数补全
     *
     * @param fcSalesBillRequestDTOList
     */
    private void fillFcFrRegister(List<FcSalesBillRequestDTO> fcSalesBillRequestDTOList) {

        // Maps each funds-record id to its write-off line across the whole batch. If two lines
        // share a funds record, only the last one put in the map is filled from the stored record.
        List<Long> fcFrRegisterIdSet = new LinkedList<>();
        Map<Long, FcSalesBillFrRegisterDetailDTO> detailMap = new HashMap<>(fcSalesBillRequestDTOList.size());
        for (FcSalesBillRequestDTO fcSalesBillRequestDTO : fcSalesBillRequestDTOList) {

            List<FcSalesBillFrRegisterDetailDTO> frRegisterDetailList = fcSalesBillRequestDTO.getFrRegisterDetailList();

            if (CollUtil.isEmpty(frRegisterDetailList)) {
                continue;
            }
            for (FcSalesBillFrRegisterDetailDTO dto : frRegisterDetailList) {
                fcFrRegisterIdSet.add(dto.getFcFrRegisterId());
                detailMap.put(dto.getFcFrRegisterId(), dto);
            }
        }

        // With no write-off lines in the batch, nothing is queried.
        if (CollUtil.isEmpty(fcFrRegisterIdSet)) {
            return;
        }

        LambdaQueryWrapper<FcFrRegister> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(FcFrRegister::getId, fcFrRegisterIdSet);
        queryWrapper.eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue());
        List<FcFrRegister> fcFrRegisters = fcFrRegisterService.list(queryWrapper);
        for (FcFrRegister fcFrRegister : fcFrRegisters) {
            // The lookup uses ids taken from the map, and only non-deleted records return, so each
            // record found has a line. Lines whose record is deleted keep their request values.
            FcSalesBillFrRegisterDetailDTO registerDetailDTO = detailMap.get(fcFrRegister.getId());
            //处理付款人名称
            registerDetailDTO.setPayer(StringUtil.processPayerName(fcFrRegister.getPayer()).trim());
            // Receipt type, receipt way, serial number and bill number are overwritten with the
            // stored values, so the flow records use the funds record's data rather than the
            // client's.
            registerDetailDTO.setReceiptsType(fcFrRegister.getReceiptsType());
            registerDetailDTO.setReceiptsWay(fcFrRegister.getReceiptsWay());
            registerDetailDTO.setPaySerialNo(fcFrRegister.getPaySerialNo());
            registerDetailDTO.setBillNo(fcFrRegister.getBillNo());
        }
    }

    /**
     * 如果数据库中没有保存单据，天加保存操作，其他的操作依赖于全量的数据
     *
     * @param jsonData 单据dto
     * @return
     */
    private ApiResponse<Long> extraSave(FcSalesBillRequestDTO jsonData) {
        // Without a bill DTO, this returns success with null content and leaves the ids as sent,
        // so the caller works on existing bills only.
        ApiResponse<Long> saveResponse = ApiResponse.success();
        if (jsonData.getFcSalesBillDTO() != null) {
            // 不需要判断操作是保存还是支付确认，保存没有ID，支付确认有id
            saveResponse = save(jsonData);
            // The ids become exactly the saved bill's id. If the save failed, the content is null
            // and the list holds a null, but callers check success before using it.
            List<Long> ids = new ArrayList<>(1);
            ids.add(saveResponse.getContent());
            jsonData.setIds(ids);
        }
        return saveResponse;
    }

    /**
     * 是否可以保存或更新支付明细
     *
     * @param fcSalesBillDetailDTOList 支付明细
     */
    private boolean canSaveOrUpdatePaymentDetail(List<FcSalesBillDetailDTO> fcSalesBillDetailDTOList) {
        // Returns true as soon as any line has an amount; a list of lines with only points or
        // nothing set counts as empty.
        for (FcSalesBillDetailDTO dto : fcSalesBillDetailDTOList) {
            if (dto.getAmount() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the payment lines against the customer's sub-accounts. A refund bill requires each
     * amount to lie between the total and zero. Collection bills get per-type limits. The
     * receivable is then recomputed as the total minus the line amounts, and a positive receivable
     * must be covered by the cash account's available balance. Every line's pay way must be
     * unique, including lines that have no amount.
     */
    private ApiResponse<Long> checkPaymentDetails(FcSalesBillDTO fcSalesBillDTO, List<FcSalesBillDetailDTO> fcSalesBillDetailDTOList) {
        if (CollUtil.isEmpty(fcSalesBillDetailDTOList) || !canSaveOrUpdatePaymentDetail(fcSalesBillDetailDTOList)) {
            return ApiResponse.success();
        }
        // The accounts are queried once per bill and keyed by pay way. No accounts at all fails
        // the check, even for a refund.
        ApiResponse<Map<String, FcAccountManageBillVO>> queryAccounResponse = queryAccountDetailMap(fcSalesBillDTO);
        if (!queryAccounResponse.isSuccess()) {
            return ApiResponse.failed(queryAccounResponse.getDesc());
        }
        Map<String, FcAccountManageBillVO> accountManageBillMap = queryAccounResponse.getContent();
        Set<String> payWayFilter = new HashSet<>();
        BigDecimal billTotalMoney = fcSalesBillDTO.getBillTotalMoney();
        BigDecimal totalAmount = BigDecimal.ZERO;
        for (FcSalesBillDetailDTO fcSalesBillDetailDTO : fcSalesBillDetailDTOList) {
            String payWayDesc = fcSalesBillDetailDTO.getPayWayDesc();
            // The duplicate check comes before the null-amount skip, so two empty lines with the
            // same pay way also fail.
            if (payWayFilter.contains(fcSalesBillDetailDTO.getPayWay())) {
                return ApiResponse.failed(payWayDesc + "不能重复");
            }
            payWayFilter.add(fcSalesBillDetailDTO.getPayWay());

            //积分项目: 积分2积分+金额, 资金账户项目：金额1
            if (fcSalesBillDetailDTO.getAmount() == null && fcSalesBillDetailDTO.getUseIntegral() == null) {
                // Any line without an amount is skipped, whether or not it has points. Its
                // useIntegral is then never checked.
                continue;
            } else if (fcSalesBillDetailDTO.getAmount() == null) {
                continue;
            }
            totalAmount = totalAmount.add(fcSalesBillDetailDTO.getAmount());
            //退款
            if (billTotalMoney.compareTo(BigDecimal.ZERO) < 0) {
                // For a refund total of -1000, an amount of -300 passes, while +50 fails the first
                // check and -1200 fails the second.
                if (fcSalesBillDetailDTO.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                    return ApiResponse.failed(payWayDesc + "不能大于 0");
                }
                if (fcSalesBillDetailDTO.getAmount().compareTo(billTotalMoney) < 0) {
                    return ApiResponse.failed(payWayDesc + "不能小于账单总金额");
                }
            }
            //收款
            else {
                // A collection line needs a configured account with an available amount under its
                // pay way; otherwise the account name is reported as not configured.
                FcAccountManageBillVO fcAccountManageBillVO = accountManageBillMap.get(fcSalesBillDetailDTO.getPayWay());
                if (fcAccountManageBillVO == null || fcAccountManageBillVO.getAvailAmount() == null) {
                    return ApiResponse.failed(fcSalesBillDetailDTO.getFcPlatformAccountName() + "没有配置");
                }
                BigDecimal availAmount = fcAccountManageBillVO.getAvailAmount();
                BigDecimal useRatio = fcAccountManageBillVO.getUseRatio();
                // useRatio is a percentage, so 20 becomes 0.2. Dividing by 100 always ends in a
                // finite decimal, so this plain divide cannot throw. A missing ratio counts as
                // zero, which caps points and other non-GZ lines at zero.
                useRatio = useRatio == null ? BigDecimal.ZERO : useRatio.divide(new BigDecimal(100));
                BigDecimal exchangeRate = fcAccountManageBillVO.getExchangeRate();
                exchangeRate = exchangeRate == null ? BigDecimal.ONE : exchangeRate;
                BigDecimal avaAmount = BigDecimalUtils.getValue(billTotalMoney.multiply(useRatio));
                BigDecimal minAmount = null;
                //积分需要单独处理
                if (PayTypeEnum.JF.getCode().equals(fcSalesBillDetailDTO.getPayWay())) {

                    // MathContext.DECIMAL128 keeps a division such as 100/3 from throwing
                    // ArithmeticException. Example: a total of 1000 with a ratio of 20 gives a
                    // limit of 200, and 5000 points at a rate of 100 give 50, so the amount may be
                    // 0 to 50.
                    BigDecimal divide = BigDecimalUtils.getValue(availAmount.divide(exchangeRate, MathContext.DECIMAL128));
                    minAmount = avaAmount.compareTo(divide) > 0 ? divide : avaAmount;
                    if (fcSalesBillDetailDTO.getAmount().compareTo(BigDecimal.ZERO) < 0) {
                        return ApiResponse.failed("积分抵扣金额不能小于 0");
                    }
                    if (fcSalesBillDetailDTO.getAmount().compareTo(minAmount) > 0) {
                        return ApiResponse.failed("积分抵扣金额不能超过可用金额值:" + minAmount.toString());
                    }

                    // The points used may not exceed the rate times the amount. With a rate of 100
                    // and an amount of 40, up to 4000 points pass. useIntegral must be set for a
                    // points line that has an amount.
                    BigDecimal multiply = exchangeRate.multiply(fcSalesBillDetailDTO.getAmount());
                    if (fcSalesBillDetailDTO.getUseIntegral().compareTo(BigDecimal.ZERO) < 0) {
                        return ApiResponse.failed("积分抵扣不能小于 0");
                    }
                    if (fcSalesBillDetailDTO.getUseIntegral().compareTo(multiply) > 0) {
                        return ApiResponse.failed("积分抵扣不能超过积分抵扣金额乘以兑换比例的值:" + multiply.toString());
                    }
                } else {
                    // GZ is bounded only by the bill total, not by its account balance or ratio.
                    if (PayTypeEnum.GZ.getCode().equals(fcSalesBillDetailDTO.getPayWay())) {
                        if (fcSalesBillDetailDTO.getAmount().compareTo(BigDecimal.ZERO) < 0) {
                            return ApiResponse.failed(payWayDesc + "不能小于 0");
                        }
                        if (fcSalesBillDetailDTO.getAmount().compareTo(billTotalMoney) > 0) {
                            return ApiResponse.failed(payWayDesc + "不能大于账单总金额");
                        }
                    } else {
                        // Other pay ways are capped by the smaller of the ratio limit and the
                        // available balance. Example: a total of 1000, a ratio of 10 and 150
                        // available give a cap of 100.
                        minAmount = avaAmount.compareTo(availAmount) > 0 ? availAmount : avaAmount;
                        if (fcSalesBillDetailDTO.getAmount().compareTo(BigDecimal.ZERO) < 0) {
                            return ApiResponse.failed(payWayDesc + "不能小于 0");
                        }
                        if (fcSalesBillDetailDTO.getAmount().compareTo(minAmount) > 0) {
                            return ApiResponse.failed(payWayDesc + "不能大于可用金额" + minAmount.toString());
                        }
                    }
                }
            }
        }

        BigDecimal receivableMoney = fcSalesBillDTO.getReceivableMoney();

        // A changed receivable is written back to the DTO, and a positive one is then checked
        // against the cash balance. Example: a total of 1000 minus lines of 300 gives 700, so the
        // cash account needs at least 700 available.
        BigDecimal subtract = billTotalMoney.subtract(totalAmount);
        if (subtract.compareTo(receivableMoney) != 0) {
            fcSalesBillDTO.setReceivableMoney(subtract);
            receivableMoney = subtract;
        }
        // The cash account is found under the XJ pay-way code, because the map is keyed by pay way
        // and not by account code.
        FcAccountManageBillVO xjAccount = accountManageBillMap.get(PayTypeEnum.XJ.getCode());

        // A zero or negative receivable needs no cash account and no balance.
        if (BigDecimalUtil.compareZero(receivableMoney) > 0) {
            if (xjAccount == null) {
                return ApiResponse.failed(fcSalesBillDTO.getCusCustomerName() + "没有现金资金子账户");
            }
            if (receivableMoney.compareTo(xjAccount.getAvailAmount()) > 0) {
                String payWayDesc = PayTypeEnum.XJ.getBalanceDescribe();
                return ApiResponse.failed("应收金额不能大于" + payWayDesc);
            }
        }
        return ApiResponse.success();
    }

    /**
     * Queries the customer's sub-accounts for the bill currency and passes the bill total. If two
     * accounts share a pay way, the later one in the list replaces the earlier in the map.
     */
    private ApiResponse<Map<String, FcAccountManageBillVO>> queryAccountDetailMap(FcSalesBillDTO fcSalesBillDTO) {
        BigDecimal billTotalMoney = fcSalesBillDTO.getBillTotalMoney();
        FcAccountDetailQueryDTO queryDTO = new FcAccountDetailQueryDTO();
        queryDTO.setCurrency(fcSalesBillDTO.getCurrencyType());
        queryDTO.setCustomerId(fcSalesBillDTO.getCusCustomerId());
        queryDTO.setTotAmount(billTotalMoney);
        List<FcAccountManageBillVO> list = accountDetailQueryBiz.getAccountManageDetail(queryDTO);
        if (CollUtil.isEmpty(list)) {
            return ApiResponse.failed("没有查询到资金子账户");
        }
        Map<String, FcAccountManageBillVO> fcAccountManageBillMap = new HashMap<>(list.size());
        for (FcAccountManageBillVO fcAccountManageBillVO : list) {
            fcAccountManageBillMap.put(fcAccountManageBillVO.getPayWay(), fcAccountManageBillVO);
        }
        return ApiResponse.success(fcAccountManageBillMap);
    }

    /**
     * 销售账单详情查询
     *
     * @param jsonData
     * @return
     */
    public ApiResponse<SalesBillVO> querySalesBillDetail(FcSalesBillRequestDTO jsonData) {
        // A missing bill returns success with an empty view object, not a failure. Otherwise the
        // view is filled with payment lines, then expense lines, then write-off lines.
        FcSalesBill fcSalesBill = salesBillService.getById(jsonData.getId());
        if (ObjectUtils.isEmpty(fcSalesBill)) {
            return ApiResponse.success(new SalesBillVO());
        }
        SalesBillVO salesBillVO = new SalesBillVO();
        BeanUtils.copyProperties(fcSalesBill, salesBillVO);
        ApiResponse<SalesBillVO> response = querySalesBill(salesBillVO);
        if (!response.isSuccess()) {
            return response;
        }
        // Expense and write-off lists are set only when the bill has links of that kind; otherwise
        // those view fields keep whatever the property copy left.
        queryFcSalesBillArExpenseDetail(salesBillVO);
        queryFcSalesBillFrRegisterDetail(salesBillVO);
        return ApiResponse.success(salesBillVO);
    }

    /**
     * Lists the funds records for the bill code and marks which of them this bill has linked.
     * Linked records take the link row's id, write-off amount and audit fields, while the others
     * have a null id and their own record id. Nothing is set when the bill has no write-off links.
     */
    private void queryFcSalesBillFrRegisterDetail(SalesBillVO salesBillVO) {
        List<FcSalesBillFrRegisterDetail> fcSalesBillFrRegisterDetails = salesBillFrRegisterDetailService.querySalesBillById(salesBillVO.getId());
        if (CollectionUtils.isNotEmpty(fcSalesBillFrRegisterDetails)) {
            List<Long> fcFcRegisterIds = new ArrayList<>(fcSalesBillFrRegisterDetails.size());
            Map<Long, FcSalesBillFrRegisterDetail> map = new HashMap<>(fcSalesBillFrRegisterDetails.size());
            for (FcSalesBillFrRegisterDetail detail : fcSalesBillFrRegisterDetails) {
                map.put(detail.getFcFrRegisterId(), detail);
                fcFcRegisterIds.add(detail.getFcFrRegisterId());
            }
            //参数包含 销售账单编号
            List<FcFrRegisterDTO> fcFrRegisterDTOList = fcFrRegisterBiz.queryFrRegisterDetail(salesBillVO.getSalesBillCode());

            // A null available amount is shown as zero. For a confirmed bill, the available amount
            // shown becomes the write-off amount, which is null for records that have no link.
            List<FcFrRegisterVO> fcFrRegisterVOList = new ArrayList<>(fcFrRegisterDTOList.size());
            for (FcFrRegisterDTO fcFrRegister : fcFrRegisterDTOList) {
                FcFrRegisterVO fcFrRegisterVO = new FcFrRegisterVO();
                BeanConvertUtil.copyProperties(fcFrRegister, fcFrRegisterVO);
                fcFrRegisterVOList.add(fcFrRegisterVO);
                FcSalesBillFrRegisterDetail fcSalesBillFrRegisterDetail = map.get(fcFrRegister.getId());
                BigDecimal availableAmount = BigDecimalUtils.nullToZero(fcFrRegisterVO.getAvailableAmount());
                fcFrRegisterVO.setAvailableAmount(availableAmount);
                // A null id marks a funds record this bill has not linked.
                if (fcSalesBillFrRegisterDetail == null) {
                    fcFrRegisterVO.setId(null);
                    fcFrRegisterVO.setFcFrRegisterId(fcFrRegister.getId());
                } else {
                    fcFrRegisterVO.setId(fcSalesBillFrRegisterDetail.getId());
                    fcFrRegisterVO.setArExpenseId(fcSalesBillFrRegisterDetail.getFcFrRegisterId());
                    fcFrRegisterVO.setFcFrRegisterId(fcSalesBillFrRegisterDetail.getFcFrRegisterId());
                    fcFrRegisterVO.setWriteOffMoney(fcSalesBillFrRegisterDetail.getWriteOffMoney());
                    fcFrRegisterVO.setSysCompanyId(fcSalesBillFrRegisterDetail.getSysCompanyId());
                    fcFrRegisterVO.setSysDepartId(fcSalesBillFrRegisterDetail.getSysDepartId());
                    fcFrRegisterVO.setCreateUserId(fcSalesBillFrRegisterDetail.getCreateUserId());
                    fcFrRegisterVO.setCreateUserName(fcSalesBillFrRegisterDetail.getCreateUserName());
                    fcFrRegisterVO.setOwnerUserId(fcSalesBillFrRegisterDetail.getOwnerUserId());
                    fcFrRegisterVO.setOwnerUserName(fcSalesBillFrRegisterDetail.getOwnerUserName());
                    fcFrRegisterVO.setCreateTime(fcSalesBillFrRegisterDetail.getCreateTime());
                    fcFrRegisterVO.setUpdateTime(fcSalesBillFrRegisterDetail.getUpdateTime());
                    fcFrRegisterVO.setUpdateUserId(fcSalesBillFrRegisterDetail.getUpdateUserId());
                    fcFrRegisterVO.setUpdateUserName(fcSalesBillFrRegisterDetail.getUpdateUserName());
                    fcFrRegisterVO.setIsDelete(fcSalesBillFrRegisterDetail.getIsDelete());
                }
                // The bill's payment status decides what every record shows as available.
                if (FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(salesBillVO.getPaymentConfirmStatus())) {
                    fcFrRegisterVO.setAvailableAmount(fcFrRegisterVO.getWriteOffMoney());
                }
                fcFrRegisterVO.setFcFrRegisterBillNo(fcFrRegisterVO.getBillNo());
            }

            salesBillVO.setFcFrRegisterVOList(fcFrRegisterVOList);
        }
    }

    /**
     * Maps account flow amounts by funds-record id. A failed query yields an empty map, and a
     * later entry for the same id replaces an earlier one.
     */
    private Map<Long, FcAccountAmountVO> queryAccountFtpMap(List<Long> fcFcRegisterIds) {
        FcAccountFtpQueryDTO fcAccountFtpQueryDTO = new FcAccountFtpQueryDTO();
        fcAccountFtpQueryDTO.setFcFrRegisterIdList(fcFcRegisterIds);
        ApiResponse<List<FcAccountAmountVO>> listApiResponse = accountFtpBiz.queryAccountFtp(fcAccountFtpQueryDTO);
        if (!listApiResponse.isSuccess()) {
            return Collections.emptyMap();
        }
        List<FcAccountAmountVO> fcAccountAmountList = listApiResponse.getContent();
        Map<Long, FcAccountAmountVO> map = new HashMap<>(fcAccountAmountList.size());
        for (FcAccountAmountVO fcAccountAmountVO : fcAccountAmountList) {
            map.put(fcAccountAmountVO.getFcFrRegisterId(), fcAccountAmountVO);
        }
        return map;
    }

    /**
     * Loads the bill's expense links and then the expense rows from the table that matches the
     * bill type. Each expense view is matched to its link by a nested scan, and the first link
     * whose expense id matches supplies the link id.
     */
    private void queryFcSalesBillArExpenseDetail(SalesBillVO salesBillVO) {
        List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails = salesBillArExpenseDetailService.querySalesBillById(salesBillVO.getId());
        List<Long> fcArExpenseIds = fcSalesBillArExpenseDetails.stream().map(FcSalesBillArExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(fcArExpenseIds)) {
            List<FcArExpense> fcArExpenseList = new ArrayList<>();
            if (BillTypeEnum.INTERNAL.getCode().equals(salesBillVO.getBillType())) {
                List<FcArExpenseInternal> fcArExpenseInternals = fcArExpenseInternalService.listByIds(fcArExpenseIds);
                fcArExpenseList = BeanConvertUtil.convertList(fcArExpenseInternals, FcArExpense.class);
            } else {
                fcArExpenseList = fcArExpenseService.listByIds(fcArExpenseIds);
            }
            // Expense rows that no longer exist are absent from the result, so their links do not
            // appear in the view.
            List<FcArExpenseVO> fcArExpenseVOS = BeanConvertUtil.convertList(fcArExpenseList, FcArExpenseVO.class);
            // The nested scan is quadratic, which is fine for the few expenses a bill usually
            // carries but grows with both list sizes.
            for (FcArExpenseVO fcArExpense : fcArExpenseVOS) {
                for (FcSalesBillArExpenseDetail fcSalesBillArExpenseDetail : fcSalesBillArExpenseDetails) {
                    if (fcArExpense.getId().equals(fcSalesBillArExpenseDetail.getFcArExpenseId())) {
                        fcArExpense.setFcSalesBillArExpenseDetailId(fcSalesBillArExpenseDetail.getId());
                        fcArExpense.setFcArExpenseId(fcSalesBillArExpenseDetail.getFcArExpenseId());
                        fcArExpense.setFcArExpenseBillNo(fcArExpense.getBillNo());
                        break;
                    }
                }
            }
            salesBillVO.setFcApExpenseVOList(fcArExpenseVOS);
        }
    }

    /**
     * Offers one payment line per customer sub-account, except cash, with limits for the client. A
     * stored line for the same pay way replaces the account defaults but keeps the live balance,
     * rate and ratio. With no accounts the list is left unset and the call still succeeds.
     */
    private ApiResponse<SalesBillVO> querySalesBill(SalesBillVO salesBillVO) {
        List<FcSalesBillDetail> fcSalesBillDetails = salesBillDetailService.querySalesBillById(salesBillVO.getId());
        Map<String, FcSalesBillDetail> fcSalesBillDetailMap = new HashMap<>(fcSalesBillDetails.size());
        for (FcSalesBillDetail detail : fcSalesBillDetails) {
            fcSalesBillDetailMap.put(detail.getPayWay(), detail);
        }
        FcAccountDetailQueryDTO queryDTO = new FcAccountDetailQueryDTO();
        queryDTO.setCurrency(salesBillVO.getCurrencyType());
        queryDTO.setCustomerId(salesBillVO.getCusCustomerId());
        List<FcAccountManageBillVO> accountList = this.accountDetailQueryBiz.getAccountManageDetail(queryDTO);
        if (CollUtil.isEmpty(accountList)) {
            return ApiResponse.success();
        }
        BigDecimal billTotalMoney = salesBillVO.getBillTotalMoney();
        List<SalesBillDetailVO> salesBillDetailVOList = new ArrayList<>(accountList.size());
        for (FcAccountManageBillVO accountDetail : accountList) {
            //现金抵扣需要系统默认
            if (PayTypeEnum.XJ.getCode().equals(accountDetail.getPayWay())) {
                // Cash is never offered as an editable line, because getXJFcSalesBillDetailDTO
                // derives it from the receivable at payment confirm.
                continue;
            }
            SalesBillDetailVO salesBillDetailVO = new SalesBillDetailVO();
            // Stored lines are removed from the map as they are matched; a stored line whose pay
            // way has no account is not shown.
            FcSalesBillDetail detail = fcSalesBillDetailMap.remove(accountDetail.getPayWay());
            if (detail == null) {
                BeanConvertUtil.copyProperties(accountDetail, salesBillDetailVO);
                salesBillDetailVO.setId(null);
            } else {
                BeanConvertUtil.copyProperties(detail, salesBillDetailVO);
                salesBillDetailVO.setAvailAmount(accountDetail.getAvailAmount());
                salesBillDetailVO.setExchangeRate(accountDetail.getExchangeRate());
                salesBillDetailVO.setUseRatio(accountDetail.getUseRatio());
            }
            salesBillDetailVO.setPayWayDesc(PayTypeEnum.getDescribeByCode(salesBillDetailVO.getPayWay()) + "金额");
            //退款
            if (BigDecimalUtil.compareZero(salesBillVO.getBillTotalMoney()) < 0) {
                // A refund bill labels each line as a refund and allows an amount from the bill
                // total up to zero, the same range checkPaymentDetails enforces.
                salesBillDetailVO.setPayWayDesc("退" + salesBillDetailVO.getPayWayDesc());
                salesBillDetailVO.setMinAmount(salesBillVO.getBillTotalMoney());
                salesBillDetailVO.setMaxAmount(BigDecimal.ZERO);
            } else {
                // The maximum follows the limits in checkPaymentDetails. Points are capped by the
                // smaller of total × ratio and balance ÷ rate, and other ways by the smaller of
                // total × ratio and balance. GZ, however, is capped here by the smaller of the
                // total and its balance. Example: a total of 1000, a 10 percent ratio and 150
                // available give a maximum of 100.
                BigDecimal min = BigDecimal.ZERO;
                BigDecimal max = null;
                BigDecimal availAmount = accountDetail.getAvailAmount();
                BigDecimal useRatio = accountDetail.getUseRatio();
                useRatio = useRatio == null ? BigDecimal.ZERO : useRatio.divide(new BigDecimal(100));
                BigDecimal exchangeRate = accountDetail.getExchangeRate();
                exchangeRate = exchangeRate == null ? BigDecimal.ONE : exchangeRate;
                BigDecimal avaAmount = BigDecimalUtils.getValue(billTotalMoney.multiply(useRatio));
                if (PayTypeEnum.JF.getCode().equals(accountDetail.getPayWay())) {
                    BigDecimal divide = BigDecimalUtils.getValue(availAmount.divide(exchangeRate, MathContext.DECIMAL128));
                    max = avaAmount.compareTo(divide) > 0 ? divide : avaAmount;
                } else if (PayTypeEnum.GZ.getCode().equals(accountDetail.getPayWay())) {
                    // Example: a total of 1000 with 600 available in GZ offers a maximum of 600.
                    max = billTotalMoney.compareTo(availAmount) > 0 ? availAmount : billTotalMoney;
                } else {
                    max = avaAmount.compareTo(availAmount) > 0 ? availAmount : avaAmount;
                }
                salesBillDetailVO.setMinAmount(min);
                salesBillDetailVO.setMaxAmount(max);
                String remark = PayTypeEnum.getBalanceDescribeByCode(salesBillDetailVO.getPayWay()) + ":" + salesBillDetailVO.getMaxAmount();
                salesBillDetailVO.setRemark(remark);
            }
            salesBillDetailVOList.add(salesBillDetailVO);
        }
        salesBillVO.setSalesBillDetailVOList(salesBillDetailVOList);
        return ApiResponse.success();
    }

    /**
     * 根据应收费用id查询销售账单
     *
     * @param jsonData 请求参数
     */
    public List<SalesBillVO> querySalesBillByArExpenseId(FcSalesBillRequestDTO jsonData) {
        // Assert.notNull throws IllegalArgumentException when the expense id is missing. An
        // expense with no links returns an empty list.
        Assert.notNull(jsonData.getFcArExpenseId(), "应收费用id不能为空！");
        List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails = salesBillArExpenseDetailService.salesBillArExpenseDetailList(jsonData.getFcArExpenseId());
        if (CollectionUtils.isEmpty(fcSalesBillArExpenseDetails)) {
            return new ArrayList<>();
        }
        List<Long> fcSalesBillIds = fcSalesBillArExpenseDetails.stream().map(FcSalesBillArExpenseDetail::getFcSalesBillId).collect(Collectors.toList());
        List<FcSalesBill> salesBills = salesBillService.salesBillList(fcSalesBillIds);
        return BeanConvertUtil.convertList(salesBills, SalesBillVO.class);
    }

    /**
     * Requires a customer condition; AssertUtils rejects the request otherwise. The first
     * merge-code condition is used if present, and the bill status is parsed as an Integer when it
     * is non-empty. Non-numeric customer or status values make Long.valueOf or Integer.valueOf
     * throw NumberFormatException. The MyBatis-Plus page is copied into a PageResponse.
     */
    private ApiResponse<PageResponse<JSONObject>> querySalesBillByMiniApp(CommonSearchRequest request) {

        List<SearchCondition> searchCondition = request.getSearchCondition();
        // Only the first customer condition is used when several are sent.
        List<SearchCondition> customers = searchCondition.stream().filter(o -> CUS_CUSTOMER_ID.equals(o.getColumnName())).toList();
        AssertUtils.isTrue(CollUtil.isNotEmpty(customers), "客户不能为空！");
        String mergeCodeValue = null;
        Integer cusBillStatus = null;
        List<SearchCondition> mergeCodes = searchCondition.stream().filter(o -> MERGE_CODE.equals(o.getColumnName())).toList();
        if (CollUtil.isNotEmpty(mergeCodes)) {
            mergeCodeValue = mergeCodes.get(0).getSearchValue();
        }
        SearchCondition condition = searchCondition.stream().filter(o -> CUS_BILL_STATUS.equals(o.getColumnName())).findAny().orElse(null);
        if (condition != null && StringUtils.isNotEmpty(condition.getSearchValue())) {
            cusBillStatus = Integer.valueOf(condition.getSearchValue());
        }
        // The page index and size come from the request, and the service query fills in the
        // records and totals.
        Page<JSONObject> page = new Page<>(request.getPageIndex(), request.getPageSize());
        Page<JSONObject> result = salesBillService.querySalesBillByMiniApp(page, mergeCodeValue, Long.valueOf(customers.get(0).getSearchValue()), cusBillStatus);

        PageResponse<JSONObject> pageResponse = new PageResponse<>();
        pageResponse.setRecords(result.getRecords());
        pageResponse.setPageIndex(result.getCurrent());
        pageResponse.setPageSize(result.getSize());
        pageResponse.setTotalNum(result.getTotal());
        pageResponse.setTotalPage((int) result.getPages());
        return ApiResponse.success(pageResponse);
    }

    /**
     * Chooses the row source by operateType: the mini-app query or the dynamic form grid. Every
     * returned row is then enriched by its "id" with a formatted bill date, payment amounts by pay
     * way, attached file URLs and account flow amounts. An empty page is returned unchanged.
     */
    public ApiResponse<PageResponse<JSONObject>> queryPage(QueryDynamicFormDataRequest queryDataRequest) {
        ApiResponse<PageResponse<JSONObject>> pageResponseApiResponse;
        // The response content is read directly below, so both sources must return a page object
        // even when there are no rows.
        if ("miniapp_query".equals(queryDataRequest.getOperateType())) {
            pageResponseApiResponse = querySalesBillByMiniApp(queryDataRequest.getJsonData());
        } else {
            pageResponseApiResponse = baseDynamicTableApiImpl.queryGridDynamicFormData(queryDataRequest);
        }

        List<JSONObject> fcSalesBills = pageResponseApiResponse.getContent().getRecords();
        if (CollectionUtils.isEmpty(fcSalesBills)) {
            return pageResponseApiResponse;
        }
        List<Long> salesBillIds = new ArrayList<>(fcSalesBills.size());
        Map<Long, JSONObject> fcSalesBillMap = new HashMap<>(fcSalesBills.size());
        // Each row's id is read as a Long, and rows are kept in a map so that detail, file and
        // flow data can be merged in by bill id.
        for (JSONObject fcSalesBill : fcSalesBills) {
            Long id = fcSalesBill.getLong("id");
            salesBillIds.add(id);
            fcSalesBillMap.put(id, fcSalesBill);
            //销售单据日期-格式化输出
            fcSalesBill.put("sales_bill_time", DateUtil.formatDate(fcSalesBill.getDate("sales_bill_time"), null));
        }
        // Lines with a null amount are skipped. For each pay way only the last line processed
        // stays in the row, and cash lines are not mapped here.
        List<FcSalesBillDetail> fcSalesBillDetails = salesBillDetailService.list(new QueryWrapper<FcSalesBillDetail>().lambda().in(FcSalesBillDetail::getFcSalesBillId, salesBillIds));
        for (FcSalesBillDetail fcSalesBillDetail : fcSalesBillDetails) {
            if (fcSalesBillDetail.getAmount() == null) {
                continue;
            }
            JSONObject fcSalesBill = fcSalesBillMap.get(fcSalesBillDetail.getFcSalesBillId());
            String amount = BigDecimalUtils.getValue(fcSalesBillDetail.getAmount()).toString();
            // GZ, NF, JF and XY lines fill their own row columns. Points lines also carry the
            // points used.
            if (fcSalesBillDetail.getPayWay().equals(PayTypeEnum.GZ.getCode())) {
                fcSalesBill.put("suspend_deduction", amount);
            } else if (fcSalesBillDetail.getPayWay().equals(PayTypeEnum.NF.getCode())) {
                fcSalesBill.put("annual_rebate", amount);
            } else if (fcSalesBillDetail.getPayWay().equals(PayTypeEnum.JF.getCode())) {
                fcSalesBill.put("integral_deduction_money", amount);
                fcSalesBill.put("integral_deduction", BigDecimalUtils.getValue(fcSalesBillDetail.getUseIntegral()).toString());
            } else if (fcSalesBillDetail.getPayWay().equals(PayTypeEnum.XY.getCode())) {
                fcSalesBill.put("credit_deduction_money", amount);
            }
        }
        // Files of the sales-bill-cash business type are grouped by bill, and each row gets a list
        // of their URLs.
        List<FcRegisterFile> fileList = fcRegisterFileService.queryByBusinessIdsAndType(salesBillIds, BusinessTypeEnum.SALES_BILL_CASH.getCode());
        if (CollUtil.isNotEmpty(fileList)) {
            Map<Long, List<FcRegisterFile>> fileMap = fileList.stream().collect(Collectors.groupingBy(FcRegisterFile::getBusinessId));
            fcSalesBills.forEach(o -> {
                if (fileMap.containsKey(o.getLong("id"))) {
                    o.put("file_list", fileMap.get(o.getLong("id")).stream().map(FcRegisterFile::getFileUrl).toList());
                }
            });
        }

        // 现金付款，增加流水金额
        List<FcSalesBillAccountFtp> billAccountFtps = fcSalesBillAccountFtpService.queryFcSalesBillAccountFtpByAccount(salesBillIds);
        // Flow amounts are matched to account types through the flow row's platform account name.
        // Cash, points and rebate amounts go to their own columns.
        if (CollUtil.isNotEmpty(billAccountFtps)) {
            billAccountFtps.forEach(o -> {
                JSONObject fcSalesBill = fcSalesBillMap.get(o.getFcSalesBillId());
                BigDecimal amount = BigDecimalUtils.getValue(o.getPaymentsAmount());
                if (AccountTypeEnum.XJ_RMB.getAccountType().equals(o.getFcPlatformAccountName())) {
                    fcSalesBill.put("cash_payment", amount);
                } else if (AccountTypeEnum.JF_RMB.getAccountType().equals(o.getFcPlatformAccountName())) {
                    fcSalesBill.put("integral_change", amount);
                } else if (AccountTypeEnum.NF_RMB.getAccountType().equals(o.getFcPlatformAccountName())) {
                    fcSalesBill.put("rebate_deduction", amount);
                }
                // These two copies run only for bills that have at least one flow record, and they
                // are repeated harmlessly for each record.
                fcSalesBill.put("other_receivables", fcSalesBill.getString("other_amount"));
                fcSalesBill.put("credit_deduction", fcSalesBill.getString("credit_due"));
            });
        }
        return pageResponseApiResponse;
    }

    /**
     * @param customerId
     * @return true：内部客户
     */
    private boolean isInternal(Long customerId) {
        // Makes a remote customer lookup. Assert.notNull throws IllegalArgumentException when the
        // response has no customer, and only the internal-company category counts as internal.
        ApiResponse<CustomerVO> customerInfo = cusAdapter.queryCustomerInfo(customerId);
        CustomerVO customerVO = customerInfo.getContent();
        Assert.notNull(customerVO, "客户信息为空！");
        return CustomerCategoryEnum.INTERNAL_COMPANY.getCode().equals(customerVO.getCustomerCategory());
    }

    /**
     * Lists the candidate receivable expenses for a bill. It splits the multi-value code filters,
     * adds a configured expense-code filter for cash settlement, and pages either the internal or
     * the customer table. It then normalises the amounts and sets a merge sign per row that groups
     * related expenses.
     */
    public ApiResponse<PageResponse<FcArExpenseVO>> selectFcArExpense(QueryFcArExpenseDTO queryFcArExpenseDTO) {
        covertQueryDTO(queryFcArExpenseDTO);
        String mdmExpenseCode = "";
        // Only cash settlement reads the BILL_EXPENSE_CODE_LIST system config. Its JSON supplies
        // the expense codes to filter by and one code whose rows are never grouped.
        if (SettleTypeEnum.CASH.getCode().equals(queryFcArExpenseDTO.getSettlementWay())) {
            String systemConfig = mdmAdapter.selectMdmSystemConfig("BILL_EXPENSE_CODE_LIST");
            if (StringUtils.isNotEmpty(systemConfig)) {
                SystemConfigCommonDTO commonDTO = JSONObject.parseObject(systemConfig, SystemConfigCommonDTO.class);
                queryFcArExpenseDTO.setMdmExpenseCodeList(commonDTO.getBillForFilter());
                mdmExpenseCode = commonDTO.getBillForGroup();
            }
        }

        // The table is chosen by the settlement customer's category, which requires a remote
        // lookup that throws for an unknown customer.
        PageResponse<FcArExpense> pageResponse;
        if (isInternal(queryFcArExpenseDTO.getSettlementId())) {
            pageResponse = salesBillService.selectPageInternalFcArExpense(queryFcArExpenseDTO);
        } else {
            pageResponse = salesBillService.selectPageFcArExpense(queryFcArExpenseDTO);
        }
        List<FcArExpenseVO> fcArExpenseListVo = BeanConvertUtil.convertList(pageResponse.getRecords(), FcArExpenseVO.class);

        if (CollUtil.isNotEmpty(fcArExpenseListVo)) {

            // Each monetary field is passed through BigDecimalUtils.getValue before it is
            // returned.
            for (FcArExpenseVO expense : fcArExpenseListVo) {
                expense.setPsCounterPrice(BigDecimalUtils.getValue(expense.getPsCounterPrice()));
                expense.setPsSupplyPrice(BigDecimalUtils.getValue(expense.getPsSupplyPrice()));
                expense.setDiscount(BigDecimalUtils.getValue(expense.getDiscount()));
                expense.setSettlementPrice(BigDecimalUtils.getValue(expense.getSettlementPrice()));
                expense.setOrderMoney(BigDecimalUtils.getValue(expense.getOrderMoney()));
                expense.setSettlementMoney(BigDecimalUtils.getValue(expense.getSettlementMoney()));
                expense.setDiscountMoney(BigDecimalUtils.getValue(expense.getDiscountMoney()));
                expense.setRedDeductibleMoney(BigDecimalUtils.getValue(expense.getRedDeductibleMoney()));
                expense.setNotRedDeductibleMoney(BigDecimalUtils.getValue(expense.getNotRedDeductibleMoney()));
                expense.setPsCounterPrice(BigDecimalUtils.getValue(expense.getPsCounterPrice()));
                expense.setPsCostPrice(BigDecimalUtils.getValue(expense.getPsCostPrice()));
                expense.setPsCostMoney(BigDecimalUtils.getValue(expense.getPsCostMoney()));
                expense.setOutPrice(BigDecimalUtils.getValue(expense.getOutPrice()));
                expense.setOutMoney(BigDecimalUtils.getValue(expense.getOutMoney()));
                expense.setInPrice(BigDecimalUtils.getValue(expense.getInPrice()));
                expense.setInMoney(BigDecimalUtils.getValue(expense.getInMoney()));
                expense.setBeforeDiscountMoney(BigDecimalUtils.getValue(expense.getBeforeDiscountMoney()));
                expense.setYetInvoiceMoney(BigDecimalUtils.getValue(expense.getYetInvoiceMoney()));
                expense.setNotInvoiceMoney(BigDecimalUtils.getValue(expense.getNotInvoiceMoney()));
                expense.setYetReceiveMoney(BigDecimalUtils.getValue(expense.getYetReceiveMoney()));
                expense.setNotReceiveMoney(BigDecimalUtils.getValue(expense.getNotReceiveMoney()));
                expense.setCanVerificationMoney(BigDecimalUtils.getValue(expense.getCanVerificationMoney()));
                // Order-sourced expenses group by their outbound result number, after-sale ones by
                // their source bill number, and everything else by its own bill number.
                if (FcConstants.sourceBillForOrder.contains(expense.getSourceBill())) {
                    expense.setMergeSign(expense.getSgOutResultNo());
                } else if (FcConstants.sourceBillForAfterSale.contains(expense.getSourceBill())) {
                    expense.setMergeSign(expense.getSourceBillNo());
                } else {
                    expense.setMergeSign(expense.getBillNo());
                }
                // Expenses carrying the configured group code always use their own bill number, so
                // they are never merged with others.
                if (mdmExpenseCode.equals(expense.getMdmExpenseCode())) {
                    expense.setMergeSign(expense.getBillNo());
                }
            }
            // Stream.sorted is stable on ordered streams. After sorting by id descending and then
            // by merge sign, rows with the same sign stay newest first. Only the current page is
            // reordered.
            if (SettleTypeEnum.CASH.getCode().equals(queryFcArExpenseDTO.getSettlementWay())) {
                fcArExpenseListVo = fcArExpenseListVo.stream()
                        .sorted(Comparator.comparing(FcArExpenseVO::getId).reversed())
                        .sorted(Comparator.comparing(FcArExpenseVO::getMergeSign)).toList();
            }
        }
        PageResponse<FcArExpenseVO> response = new PageResponse<>();
        BeanUtils.copyProperties(pageResponse, response);
        response.setRecords(fcArExpenseListVo);
        return ApiResponse.success(response);
    }

    /**
     * Turns the multi-value code filters into lists. Input containing a newline is split on
     * newlines with the union flag set to 1; otherwise it is split on single spaces with the flag
     * set to 0. Blank pieces are dropped and each piece is trimmed. Example: "A1  B2" splits into
     * "A1", "" and "B2" and becomes [A1, B2] with the flag 0.
     */
    private void covertQueryDTO(QueryFcArExpenseDTO queryDTO) {
        if (StrUtil.isNotBlank(queryDTO.getCustomerOrderCode())) {
            String[] split;
            // A newline takes precedence, so "A1 B2\nC3" becomes [A1 B2, C3]: the space inside a
            // line is kept.
            if (queryDTO.getCustomerOrderCode().contains("\n")) {
                split = queryDTO.getCustomerOrderCode().split("\n");
                queryDTO.setCustomerOrderCodeIsUnion(1);
            } else {
                split = queryDTO.getCustomerOrderCode().split(" ");
                queryDTO.setCustomerOrderCodeIsUnion(0);
            }
            List<String> splitList = new ArrayList<>(Arrays.asList(split));
            List<String> splits = splitList.stream().filter(CharSequenceUtil::isNotBlank).collect(Collectors.toList());
            splits = splits.stream().map(SalesBillBiz::trimAllSpace).collect(Collectors.toList());
            queryDTO.setCustomerOrderCodeList(splits);
        }
        if (StrUtil.isNotBlank(queryDTO.getSourceBillNo())) {
            String[] split;
            if (queryDTO.getSourceBillNo().contains("\n")) {
                split = queryDTO.getSourceBillNo().split("\n");
                queryDTO.setSourceBillNoIsUnion(1);
            } else {
                split = queryDTO.getSourceBillNo().split(" ");
                queryDTO.setSourceBillNoIsUnion(0);
            }
            List<String> splitList = new ArrayList<>(Arrays.asList(split));
            List<String> splits = splitList.stream().filter(CharSequenceUtil::isNotBlank).collect(Collectors.toList());
            splits = splits.stream().map(SalesBillBiz::trimAllSpace).collect(Collectors.toList());
            queryDTO.setSourceBillNoList(splits);
        }
    }

    public static String trimAllSpace(String str) {
        return str == null ? str : str.replaceAll("^[\\s\u3000]*|[\\s\u3000]*$", "");
    }

    /**
     * Keeps only funds records that are not charged off or only partly charged off. For a positive
     * bill total it keeps records with a non-negative available amount; for a zero or negative
     * total it keeps records with a negative one. Example: with a total of 500 an available 0 is
     * kept, while with a total of -200 an available -50 is kept and 30 is dropped.
     */
    public List<FcFrRegisterDTO> queryFrRegisterListByCondition(FcFrRegisterDTO frRegisterDTO) {
        List<FcFrRegisterDTO> fcFrRegisterDTOS = fcFrRegisterBiz.queryFrRegisterListByCondition(frRegisterDTO);
        if (CollUtil.isEmpty(fcFrRegisterDTOS)) {
            return fcFrRegisterDTOS;
        }
        List<FcFrRegisterDTO> list = new ArrayList<>();
        for (FcFrRegisterDTO dto : fcFrRegisterDTOS) {
            if (!ChargeOffStatusEnum.UN_CHARGE_OFF.getCode().equals(dto.getChargeOffStatus())
                    && !ChargeOffStatusEnum.PART_CHARGE_OFF.getCode().equals(dto.getChargeOffStatus())) {
                continue;
            }
            BigDecimal availableAmount = dto.getAvailableAmount();

            if (BigDecimalUtil.compareZero(frRegisterDTO.getBillTotalMoney()) > 0) {
                if (BigDecimalUtil.compareZero(availableAmount) >= 0) {
                    list.add(dto);
                }
            } else {
                if (BigDecimalUtil.compareZero(availableAmount) < 0) {
                    list.add(dto);
                }
            }
        }
        return list;
    }

    /**
     * Delegates the tab counts to the dynamic table service through the second injected field.
     */
    public ApiResponse<PageResponse<Long>> queryTableNum(QueryDynamicFormTabCountRequest queryDataRequest) {
        return baseDynamicTableApi.queryTabGridCount(queryDataRequest);
    }

    /**
     * A null request or a missing customer id fails. Otherwise the count is taken by merge code
     * and customer with no status filter.
     */
    public ApiResponse<JSONObject> queryTableNumByMiniApp(FcSalesBillQueryDTO requestDTO) {
        if (requestDTO == null || requestDTO.getCusCustomerId() == null) {
            return ApiResponse.failed("客户信息不能为空！");
        }
        return ApiResponse.success(salesBillService.querySalesBillByMiniAppCount(requestDTO.getMergeCode(), requestDTO.getCusCustomerId(), null));
    }
}
