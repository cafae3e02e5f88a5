/*
 * Wraps five remote customer-service clients (customer, invoice, payment, salesman and credit
 * strategy) so the rest of the service can look up customers, invoices, payments, salesman links,
 * credit strategies and SAP account balances with plain arguments. Each method builds the request
 * DTO the remote API expects, calls the client, and logs the request and response at debug level.
 * Most list and single-item lookups turn an unsuccessful response into an IllegalArgumentException
 * and return only the content. queryCustomerInfo instead returns the whole response, and the
 * credit strategy and SAP lookups return content without checking success. The class holds no
 * mutable state beyond the injected clients.
 */
package com.valsalin.fc.service.adapter;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.valsalin.cus.api.CusCreditStrategyApi;
import com.valsalin.cus.api.CusCustomerApi;
import com.valsalin.cus.api.CusCustomerInvoiceApi;
import com.valsalin.cus.api.CusCustomerPaymentApi;
import com.valsalin.cus.api.CusSalesmanApi;
import com.valsalin.cus.model.dto.customer.CusCreditStrategyQueryDTO;
import com.valsalin.cus.model.dto.customer.CustomerInvoiceDTO;
import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.vo.CusCreditStrategyVO;
import com.valsalin.cus.vo.CustomerInvoiceVO;
import com.valsalin.cus.vo.CustomerPaymentInfoVO;
import com.valsalin.cus.vo.CustomerSalesmanVO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.cus.vo.SapCustomerMoneyVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * 客户服务调用接口类
 */
@Component
public class CusAdapter {

    /**
     * Used only at debug level; every log call is wrapped in isDebugEnabled so the JSON
     * serialization of requests and responses runs only when debug logging is on.
     */
    private static final Logger log = LoggerFactory.getLogger(CusAdapter.class);

    /**
     * The customer client serves five methods: single and batch id lookups, two condition queries
     * and the SAP balance query.
     */
    private final CusCustomerApi cusCustomerApi;

    /**
     * The invoice client serves four lookups: by invoice id, by a list of invoice ids, by customer
     * ids and by type and title.
     */
    private final CusCustomerInvoiceApi cusCustomerInvoiceApi;

    private final CusCustomerPaymentApi cusCustomerPaymentApi;

    private final CusSalesmanApi cusSalesmanApi;

    private final CusCreditStrategyApi cusCreditStrategyApi;

    /**
     * 查询客户信息
     * @param customerId
     * @return
     */
    public ApiResponse<CustomerVO> queryCustomerInfo(Long customerId){
        // Unlike the other lookups, the full ApiResponse is returned without checking isSuccess,
        // so the caller must inspect success and description itself.
        CustomerQueryInfoDTO customerQueryInfoDTO = new CustomerQueryInfoDTO();
        customerQueryInfoDTO.setCusCustomerId(customerId);
        if (log.isDebugEnabled()){
            log.debug("查询客户信息入参:{}",customerId);
        }
        ApiResponse<CustomerVO> customerApiResponse = cusCustomerApi.queryCustomerById(customerQueryInfoDTO);
        if (log.isDebugEnabled()){
            log.debug("查询客户信息出参,{}",JSON.toJSONString(customerApiResponse));
        }
        return customerApiResponse;
    }

    /**
     * 根据条件查询客户信息
     * @return
     */
    public List<CustomerVO> selectCustomerByCustomerQueryInfoDTO(CustomerQueryInfoDTO customerQueryInfoDTO) {
        if (log.isDebugEnabled()){
            log.debug("调用客户服务，查询客户信息参数为{}",JSON.toJSONString(customerQueryInfoDTO));
        }
        ApiResponse<List<CustomerVO>> customerVoApiResponse = cusCustomerApi.queryCustomerByOtherCondition(customerQueryInfoDTO);
        if (log.isDebugEnabled()){
            log.debug("查询客户基本信息返回,{}",JSON.toJSONString(customerVoApiResponse));
        }
        // On success the content is returned; on failure the service's description is appended to
        // the exception message, so the caller sees why the remote call failed.
        if (customerVoApiResponse.isSuccess()) {
            // Serializing the content to JSON and parsing it back yields a new list of CustomerVO
            // objects built from the response content rather than the list object the client
            // returned.
            return JSON.parseArray(JSON.toJSONString(customerVoApiResponse.getContent()), CustomerVO.class);
        } else {
            throw new IllegalArgumentException("调用客户服务,获取客户基本信息失败"+customerVoApiResponse.getDesc());
        }
    }

    /**
     * 查询客户信息
     * @param customerIds
     * @return
     */
    public List<CustomerVO> queryCustomerByIds(List<Long> customerIds){
        CustomerQueryInfoDTO customerQueryInfoDTO = new CustomerQueryInfoDTO();
        customerQueryInfoDTO.setCusCustomerIds(customerIds);
        if (log.isDebugEnabled()){
            log.debug("查询客户信息入参:{}",customerIds);
        }
        ApiResponse<List<CustomerVO>> customerApiResponse = cusCustomerApi.queryCustomerByIds(customerQueryInfoDTO);
        if (log.isDebugEnabled()){
            log.debug("查询客户信息出参,{}",JSON.toJSONString(customerApiResponse));
        }
        // Spring's Assert.isTrue throws IllegalArgumentException with the response description as
        // its message, so failures surface as the same exception type as in the condition query
        // above.
        Assert.isTrue(customerApiResponse.isSuccess(),customerApiResponse.getDesc());
        return customerApiResponse.getContent();
    }

    /**
     * 查询启用状态的客户信息
     * @return
     */
    public  List<CustomerVO> queryEnableStatusCustomerInfo(){
        CustomerQueryInfoDTO customerQueryInfoDTO = new CustomerQueryInfoDTO();
        // Only the enable status field is set, so the condition query filters on status value 2
        // alone, with no id or other criteria.
        customerQueryInfoDTO.setCusEnableStatus(2);
        ApiResponse<List<CustomerVO>> customerVoApiResponse = cusCustomerApi.queryCustomerByOtherCondition(customerQueryInfoDTO);
        if (log.isDebugEnabled()){
            log.debug("查询客户信息出参,{}",JSON.toJSONString(customerVoApiResponse));
        }
        if (customerVoApiResponse.isSuccess()) {
            return JSON.parseArray(JSON.toJSONString(customerVoApiResponse.getContent()), CustomerVO.class);
        } else {
            // Unlike selectCustomerByCustomerQueryInfoDTO, this message does not include the
            // service's failure description.
            throw new IllegalArgumentException("调用客户服务，查询客户信息失败");
        }
    }

    /**
     * 查询客户发票信息
     * @param invoiceId
     * @return
     */
    public CustomerInvoiceVO queryCustomerInvoiceById(Long invoiceId){
        CustomerQueryInfoDTO customerQueryInfoDTO = new CustomerQueryInfoDTO();
        // The invoice id travels in the generic id field of the customer query DTO, which is the
        // request type this invoice endpoint takes.
        customerQueryInfoDTO.setId(invoiceId);
        if (log.isDebugEnabled()){
            log.debug("调用客户服务，查询客户发票信息=[{}]", invoiceId);
        }
        ApiResponse<CustomerInvoiceVO> customerVoApiResponse = cusCustomerInvoiceApi.queryCustomerInvoiceById(customerQueryInfoDTO);
        if (log.isDebugEnabled()){
            log.debug("查询客户发票信息,{}",JSON.toJSONString(customerVoApiResponse));
        }
        Assert.isTrue(customerVoApiResponse.isSuccess(),customerVoApiResponse.getDesc());
        return customerVoApiResponse.getContent();
    }

    /**
     * 查询客户发票信息
     * @param ids
     * @return
     */
    public List<CustomerInvoiceVO> queryInvoicesByIdList( List<Long> ids) {
        CustomerInvoiceDTO customerInvoiceDTO = new CustomerInvoiceDTO();
        // The id list is passed as given; this method adds no check for null or empty input before
        // the remote call.
        customerInvoiceDTO.setIdList(ids);

        if (log.isDebugEnabled()){
            log.debug("调用客户服务，查询客户发票信息=[{}]", ids);
        }
        ApiResponse<List<CustomerInvoiceVO>> listApiResponse = cusCustomerInvoiceApi.queryInvoicesByIdList(customerInvoiceDTO);
        if (log.isDebugEnabled()){
            log.debug("查询客户发票信息,{}",JSON.toJSONString(listApiResponse));
        }
        // Failure raises IllegalArgumentException carrying the response description; on success
        // the list content is returned as the client produced it.
        Assert.isTrue(listApiResponse.isSuccess(),listApiResponse.getDesc());
        return listApiResponse.getContent();
    }

    /**
     * 查询客户发票信息
     * @param cusCustomerIds
     * @return
     */
    public List<CustomerInvoiceVO> queryCustomerInvoiceByCusIds(List<Long> cusCustomerIds) {
        CustomerQueryInfoDTO customerQueryInfoDTO = new CustomerQueryInfoDTO();

        // Customer ids go in the plural ids field, the same field queryCustomerByIds uses, but the
        // request goes to the invoice client.
        customerQueryInfoDTO.setCusCustomerIds(cusCustomerIds);
        if (log.isDebugEnabled()){
            log.debug("调用客户服务，查询客户发票信息=[{}]", cusCustomerIds);
        }
        ApiResponse<List<CustomerInvoiceVO>> listApiResponse = cusCustomerInvoiceApi.queryCustomerInvoiceByCusIds(customerQueryInfoDTO);
        if (log.isDebugEnabled()){
            log.debug("查询客户发票信息,{}",JSON.toJSONString(listApiResponse));
        }
        Assert.isTrue(listApiResponse.isSuccess(),listApiResponse.getDesc());
        return listApiResponse.getContent();
    }


    /**
     * 查询客户付款信息
     * @param cusId
     * @return
     */
    public List<CustomerPaymentInfoVO> queryCustomerPaymentsByCusId(Long cusId) {
        CustomerPaymentDTO customerPaymentDTO = new CustomerPaymentDTO();
        // The customer id is the only field set on the payment DTO before the call.
        customerPaymentDTO.setCusCustomerId(cusId);
        if (log.isDebugEnabled()){
            log.debug("调用客户服务，查询客户付款信息=[{}]", cusId);
        }
        ApiResponse<List<CustomerPaymentInfoVO>> listApiResponse = cusCustomerPaymentApi.queryCustomerPaymentsById(customerPaymentDTO);
        if (log.isDebugEnabled()){
            log.debug("查询客户付款信息,{}",JSON.toJSONString(listApiResponse));
        }
        // Same success check as the invoice lookups: an unsuccessful response becomes an
        // IllegalArgumentException with the service description.
        Assert.isTrue(listApiResponse.isSuccess(),listApiResponse.getDesc());
        return listApiResponse.getContent();
    }

    /**
     * 根据发票类型，发票抬头类型，发票抬头查询客户发票信息
     * @param invoiceTypeList
     * @param invoiceHeadList
     * @param invoiceTitle
     * @return
     */
    public List<CustomerInvoiceVO> queryInvoicesByType(List<String> invoiceTypeList,List<String> invoiceHeadList,String invoiceTitle) {
        if (log.isDebugEnabled()){
            log.debug("调用客户服务，查询客户发票信息={}{}{}",invoiceTypeList,invoiceHeadList,invoiceTitle);
        }
        CustomerInvoiceDTO customerInvoiceDTO = new CustomerInvoiceDTO();
        // Only the first element of each list is used; for example invoiceTypeList ["3","5"] sets
        // invoice type 3 and ignores "5". A null or empty list leaves that field unset.
        if(CollectionUtils.isNotEmpty(invoiceTypeList)){
            // Integer.parseInt throws NumberFormatException if the first element is not a decimal
            // integer, before any remote call is made.
            customerInvoiceDTO.setInvoiceType(Integer.parseInt(invoiceTypeList.get(0)));
        }
        if(CollectionUtils.isNotEmpty(invoiceHeadList)){
            customerInvoiceDTO.setInvoiceTitleType(Integer.parseInt(invoiceHeadList.get(0)));
        }
        // The title is set even when null, so a null title simply leaves that criterion empty in
        // the DTO.
        customerInvoiceDTO.setInvoiceTitle(invoiceTitle);
        ApiResponse<List<CustomerInvoiceVO>> listApiResponse = cusCustomerInvoiceApi.queryInvoicesByType(customerInvoiceDTO);
        // This method logs only its inputs; the response is not logged before the success check.
        Assert.isTrue(listApiResponse.isSuccess(),listApiResponse.getDesc());
        return   listApiResponse.getContent();
    }

    /**
     * 获取客户经营信息列表
     * @return
     */
    public List<CustomerSalesmanVO> queryCustomerSalesmanList(CustomerQueryInfoDTO dto) {
        if(log.isDebugEnabled()){
            log.debug("获取客户经营信息列表入参:{}", JSON.toJSONString(dto));
        }
        // The caller's DTO is passed straight through to the salesman client without changes.
        ApiResponse<List<CustomerSalesmanVO>> apiResponse=cusSalesmanApi.querySalesman(dto);
        if(log.isDebugEnabled()){
            log.debug("获取客户经营信息列表入参,{}",JSON.toJSONString(apiResponse));        }
        // An unsuccessful salesman query becomes an IllegalArgumentException carrying the service
        // description.
        Assert.isTrue(apiResponse.isSuccess(),apiResponse.getDesc());
        return apiResponse.getContent();
    }


    /**
     * 查询客户信用策略入参,客户id
     */
    public List<CusCreditStrategyVO> queryCusCreditStrategyByCustomer(Long cusCustomerId) {
        if(log.isDebugEnabled()){
            // The id is logged through JSON serialization, so a value of 42 appears as 42 and a
            // null id appears as null.
            log.debug("查询客户信用策略入参:{}", JSON.toJSONString(cusCustomerId));
        }
        CusCreditStrategyQueryDTO cusCreditStrategyQueryDTO= new CusCreditStrategyQueryDTO();
        cusCreditStrategyQueryDTO.setCusCustomerId(cusCustomerId);
        // This client takes its DTO wrapped in an ApiRequest, unlike the invoice, payment and
        // salesman clients, which take the DTO directly.
        ApiResponse<List<CusCreditStrategyVO>> listApiResponse = cusCreditStrategyApi.queryCusCreditStrategyByCustomer(new ApiRequest(cusCreditStrategyQueryDTO));
        if(log.isDebugEnabled()){
            log.debug("查询客户信用策略出参:{}", JSON.toJSONString(listApiResponse));
        }

        // Content is returned as the response carries it; this method raises no exception when the
        // response is unsuccessful.
        return listApiResponse.getContent();
    }

    /**
     * 根据客户查询sap账户信息
     */
    public SapCustomerMoneyVO querySapCustomerMoney(CustomerQueryInfoDTO queryInfoDTO) {
        if(log.isDebugEnabled()){
            log.debug("根据客户查询sap账户信息:{}", JSON.toJSONString(queryInfoDTO));
        }
        // The caller's DTO is wrapped in an ApiRequest for this endpoint and is otherwise passed
        // unchanged.
        ApiResponse<SapCustomerMoneyVO> apiResponse=cusCustomerApi.querySapCustomerMoneyByCode(new ApiRequest(queryInfoDTO));
        if(log.isDebugEnabled()){
            log.debug("根据客户查询sap账户信息出参:{}", JSON.toJSONString(apiResponse));
        }
        // As with the credit strategy lookup, content is returned without a success check, so the
        // caller receives whatever content the response holds.
        return apiResponse.getContent();
    }

    /**
     * As the only constructor of a Spring component, it receives all five clients by constructor
     * injection, and the final fields are then never reassigned.
     */
    public CusAdapter(final CusCustomerApi cusCustomerApi, final CusCustomerInvoiceApi cusCustomerInvoiceApi, final CusCustomerPaymentApi cusCustomerPaymentApi, final CusSalesmanApi cusSalesmanApi, final CusCreditStrategyApi cusCreditStrategyApi) {
        this.cusCustomerApi = cusCustomerApi;
        this.cusCustomerInvoiceApi = cusCustomerInvoiceApi;
        this.cusCustomerPaymentApi = cusCustomerPaymentApi;
        this.cusSalesmanApi = cusSalesmanApi;
        this.cusCreditStrategyApi = cusCreditStrategyApi;
    }
}
