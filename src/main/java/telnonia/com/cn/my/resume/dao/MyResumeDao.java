/*
 * Static request helpers for resume data, with no state kept between calls. Each method sends one
 * request through HttpNet or HttpNetNew, using the caller's method, URL and parameters, and then
 * forwards the outcome to the caller's BaseCallBack. Some methods first turn the success body into
 * a model bean with a fresh Gson instance, such as EduSaveBean, TagBean, WorkSavaBean or a
 * Response holding a list of ApplyHistory. The rest pass the raw body on. Methods built on HttpNet
 * post each callback they make through HttpNet.handler, while getResumeInfo and saveBasic, built
 * on HttpNetNew, call the caller's callback directly.
 */
package telnonia.com.cn.my.resume.dao;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.my.resume.model.ApplyHistory;
import telnonia.com.cn.my.resume.model.EduSaveBean;
import telnonia.com.cn.my.resume.model.HeadBean;
import telnonia.com.cn.my.resume.model.PerResumeBean;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.resume.model.StyleImgBean;
import telnonia.com.cn.my.resume.model.TagBean;
import telnonia.com.cn.my.resume.model.WorkSavaBean;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyResumeDao {

	/**
	 * Sends an education entry and, on success, hands the caller an EduSaveBean parsed from the
	 * body; the failure data from HttpNet reaches callBack.failed unchanged.
	 */
	public static void addEduItem(int method, final String url, HashMap<String,String> params,
						   final BaseCallBack callBack) {
		HttpNet.doHttpRequest(method,url, params, new BaseCallBack() {
            @Override
            public void success(final Object body) {
                try {
                    // body.toString() gives Gson the response text; the bean is final because the
                    // posted Runnable captures it.
                    final EduSaveBean eduSaveBean = new Gson().fromJson(body.toString(), EduSaveBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(eduSaveBean);
                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(data);
                    }
                });
            }

        });
	}

	/**
	 * Passes both outcomes through without parsing, only routing the calls through
	 * HttpNet.handler; delStyleItem, delWorkItem, saveJobIntent and updateResume use the same
	 * relay and differ only in the URL and parameters supplied.
	 */
	public static void delEduItem(int method, final String url, HashMap<String,String> params,
							  final BaseCallBack callBack) {
		HttpNet.doHttpRequest(method,url, params, new BaseCallBack() {
			@Override
			public void failed(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.failed(data);
					}
				});
			}

			@Override
			public void success(final Object data) {
				// data is declared final in the signature so the anonymous Runnable may read it.
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.success(data);
					}
				});
			}
		});
	}

	/**
	 * Same relay as delEduItem: the caller receives exactly the object HttpNet produced for
	 * success or failure.
	 */
	public static void delStyleItem(int method, final String url, HashMap<String,String> params,
							  final BaseCallBack callBack) {
		HttpNet.doHttpRequest(method,url, params, new BaseCallBack() {
			@Override
			public void failed(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.failed(data);
					}
				});
			}

			@Override
			public void success(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.success(data);
					}
				});
			}
		});
	}

	/**
	 * Same pass-through relay as delEduItem, for work entries.
	 */
	public static void delWorkItem(int method ,final String url, HashMap<String,String> params,
							  final BaseCallBack callBack) {
		HttpNet.doHttpRequest(method,url, params, new BaseCallBack() {
			@Override
			public void failed(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.failed(data);
					}
				});
			}

			@Override
			public void success(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.success(data);
					}
				});
			}
		});
	}

	/**
	 * Parses the body into a Response wrapping a list of ApplyHistory; unlike most helpers here, a
	 * body that cannot be turned into a response is reported through failed, not success.
	 */
	public static void getDeliveryRecord(int method, final String url, HashMap<String,String> params, final BaseCallBack callBack) {
		HttpNet.doHttpRequest(method,url, params, new BaseCallBack() {
			@Override
			public void success(final Object body) {
				try {
					// The anonymous TypeToken subclass keeps the full generic type
					// Response<List<ApplyHistory>> at runtime, which a class literal cannot
					// express, so Gson builds each list element as an ApplyHistory.
					Type type = new TypeToken<Response<List<ApplyHistory>>>() {
					}.getType();
					final Response<List<ApplyHistory>> response = new Gson().fromJson(body.toString(),type);
					// Gson returns null for an empty body, so body "" gives response null;
					// throwing here sends that case into the catch below, which reports it through
					// callBack.failed just like a malformed body.
					if (response == null) {
						throw new RuntimeException();
					} else {
						HttpNet.handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.success(response);
							}
						});
					}
				} catch (final Exception e) {
					// Both paths into this catch, a Gson error or the null check above, end up as
					// the exception object passed to failed.
					e.printStackTrace();
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.failed(e);
						}
					});
				}
			}

			@Override
			public void failed(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.failed(data);
					}
				});
			}
		});
	}

	/**
	 * Parses the body into a PerResumeBean and posts it to the caller through HttpNet.handler;
	 * network failures are relayed as HttpNet reports them.
	 */
	public static void getPerRusume(int method, final String url, HashMap<String,String> params, final BaseCallBack callBack) {
		HttpNet.doHttpRequest(method,url, params, new BaseCallBack() {
			@Override
			public void success(final Object body) {
				try {
					final PerResumeBean perResumeBean = new Gson().fromJson(body.toString(), PerResumeBean.class);
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.success(perResumeBean);
						}
					});
				} catch (final Exception e) {
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.success(e);
						}
					});
				}
			}

			@Override
			public void failed(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.failed(data);
					}
				});
			}
		});
	}

	/**
	 * Issues the request through HttpNetNew.doHttpRequestGet with only the URL and parameters, and
	 * calls the caller's callback directly, so it runs on whichever thread HttpNetNew reports from
	 * rather than through HttpNet.handler.
	 */
	public static void getResumeInfo(int method,final String url, HashMap<String,String> params,final BaseCallBack callBack){
		HttpNetNew.doHttpRequestGet( url, params, new BaseCallBack() {
			@Override
			public void success(final Object body) {
				try {
					// No Runnable captures the bean, so it does not need to be final here.
					ResumeBean resumeBean = new Gson().fromJson(body.toString(), ResumeBean.class);
					callBack.success(resumeBean);
				} catch (final Exception e) {
					callBack.success(e);
				}
			}

			@Override
			public void failed(final Object data) {
				callBack.failed(data);
			}
		});
	}

	/**
	 * Parses the body into a TagBean and posts it through HttpNet.handler; failures pass through
	 * unchanged.
	 */
	public static void getTagInfo(int method, final String url, HashMap<String,String> params, final BaseCallBack callBack) {
		HttpNet.doHttpRequest(method,url, params, new BaseCallBack() {
			@Override
			public void success(final Object body) {
				try {
					final TagBean tagBean = new Gson().fromJson(body.toString(), TagBean.class);
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.success(tagBean);
						}
					});
				} catch (final Exception e) {
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.success(e);
						}
					});
				}
			}

			@Override
			public void failed(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.failed(data);
					}
				});
			}
		});
	}
	
	/**
	 * Sends through HttpNetNew.doHttpRequest with the given method and hands the unparsed body
	 * straight to the callback, without going through HttpNet.handler.
	 */
	public static void saveBasic(int method, final String url, HashMap<String,String> params, final BaseCallBack callBack) {
		HttpNetNew.doHttpRequest(method,url, params, new BaseCallBack() {
			@Override
			public void success(final Object body) {
				try {
					callBack.success(body);
				} catch (final Exception e) {
					callBack.success(e);
				}
			}

			@Override
			public void failed(final Object data) {
				callBack.failed(data);
			}
		});
	}

	/**
	 * Pass-through relay like delEduItem; the caller must interpret the raw success data itself.
	 */
	public static void saveJobIntent(int method,final String url, HashMap<String,String> params, final BaseCallBack callBack) {
		HttpNet.doHttpRequest(method,url, params, new BaseCallBack() {
			@Override
			public void failed(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.failed(data);
					}
				});
			}

			@Override
			public void success(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.success(data);
					}
				});
			}
		});
	}

	/**
	 * Reads the save result into WorkSavaBean, the same bean saveWorkItem produces, so project and
	 * work saves give the caller one result type.
	 */
	public static void saveProItem(int method,final String url,HashMap<String,String> params,
							final BaseCallBack callBack) {
		HttpNet.doHttpRequest(method,url, params, new BaseCallBack() {
            @Override
            public void success(final Object body) {
                try {
                    // The bean is final so the posted Runnable can capture it; only
                    // JsonSyntaxException is caught around this parse.
                    final WorkSavaBean workSavaBean = new Gson().fromJson(body.toString(), WorkSavaBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(workSavaBean);
                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(data);
                    }
                });
            }

        });

	}

	/**
	 * Forwards the raw success data without parsing; sendEmail has the same shape and differs only
	 * in the URL and parameters the caller passes.
	 */
	public static void saveTag(int method, final String url, HashMap<String,String> params, final BaseCallBack callBack) {
		HttpNet.doHttpRequest(method,url, params, new BaseCallBack() {
			@Override
			public void success(final Object data) {
				try {
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.success(data);
						}
					});
				} catch (final Exception e) {
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.success(e);
						}
					});
				}
			}

			@Override
			public void failed(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.failed(data);
					}
				});
			}
		});
	}

	/**
	 * Saves a work entry and posts the WorkSavaBean parsed from the reply through HttpNet.handler.
	 */
	public static void saveWorkItem(int method,final String url, HashMap<String,String> params, final BaseCallBack callBack) {
		HttpNet.doHttpRequest(method,url, params, new BaseCallBack() {
            @Override
            public void success(final Object body) {
                try {
                    final WorkSavaBean workSavaBean = new Gson().fromJson(body.toString(), WorkSavaBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(workSavaBean);
                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(data);
                    }
                });
            }

        });
	}

	/**
	 * Relays the raw response of the email request, as saveTag does, with both outcomes posted
	 * through HttpNet.handler.
	 */
	public static void sendEmail(int method, final String url, HashMap<String,String> params, final BaseCallBack callBack) {
		HttpNet.doHttpRequest(method,url, params, new BaseCallBack() {
			@Override
			public void success(final Object data) {
				try {
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.success(data);
						}
					});
				} catch (final Exception e) {
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.success(e);
						}
					});
				}
			}

			@Override
			public void failed(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.failed(data);
					}
				});
			}
		});
	}


	/**
	 * Same pass-through relay as delEduItem; the result is whatever object HttpNet delivered.
	 */
	public static void updateResume(int method, final String url, HashMap<String,String> params,
							  final BaseCallBack callBack) {
		HttpNet.doHttpRequest(method,url, params, new BaseCallBack() {
			@Override
			public void failed(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.failed(data);
					}
				});
			}

			@Override
			public void success(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.success(data);
					}
				});
			}
		});
	}

	/**
	 * Uploads fields and files in one request through HttpNet.doHttpRequestWithFile2; fields holds
	 * Object values, and files maps a String key to each File sent.
	 */
	public static void uploadFile(String url, HashMap<String, Object> fields, Map<String,File> files, final BaseCallBack callBack) {
		HttpNet.doHttpRequestWithFile2(url, fields, files, new BaseCallBack() {
			@Override
			public void success(final Object data) {
				try {

					// When Gson can read the reply, the caller gets a StyleImgBean; on a
					// JsonSyntaxException the catch posts the unparsed data to success instead, so
					// the success result is either a StyleImgBean or the raw response.
					final StyleImgBean styleImgBean = new Gson().fromJson(data.toString(),StyleImgBean.class);
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.success(styleImgBean);
						}
					});
				} catch (JsonSyntaxException e) {
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.success(data);
						}
					});
				}
			}

			@Override
			public void failed(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.failed(data);
					}
				});
			}
		});
	}
	
	/**
	 * Uploads through HttpNet.doHttpRequestWithFile rather than the variant uploadFile uses, and
	 * parses the reply into a HeadBean.
	 */
	public static void uploadHeadFile(String url, HashMap<String, Object> fields, Map<String,File> files, final BaseCallBack callBack) {
		HttpNet.doHttpRequestWithFile(url, fields, files, new BaseCallBack() {
			@Override
			public void success(final Object body) {
				try {

					// body is read as text and mapped onto HeadBean; the final bean is captured by
					// the Runnable posted below.
					final HeadBean headBean = new Gson().fromJson(body.toString(), HeadBean.class);
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.success(headBean);
						}
					});
				} catch (final Exception e) {
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.success(e);
						}
					});
				}
			}

			// Upload failures reach the caller unchanged, posted through HttpNet.handler like the
			// other HttpNet-based helpers.
			@Override
			public void failed(final Object data) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.failed(data);
					}
				});
			}
		});
	}

}
