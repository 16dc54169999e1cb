#!/usr/bin/env python3
"""Stand-in for the app's remote servers, for development and tests only (not the real services).

Serves HTTP on one port and HTTPS on another (certificate: stubs/server/standin.pem), whatever the Host
header (vendor.example, soap-host.example, soap-service.example):
  GET  /Changelog/api/ChangeLog/Getdetails?Toolid=..&Devicemasterid=..  version check (JSON)
  GET  /images/<file>          pictures named by the data (logos, question images, seeded issues)
  GET  /uploads/<name>.jpg     photos the app sent: <guid>.jpg (uploadimages, uploadlogsheetimages)
                               and <issueid>_<n>.jpg (n-th photo of an issue raised by AddRequestFromDATE)
  POST <any path>              SOAP 1.1 over HTTPS only (HTTP 403 over plain HTTP), dispatched on the local
                               name of the Body's first element; answers in the ASMX string-result shape,
                               or a SOAP Fault (HTTP 500).
Every answer is computed from the data file (data.json) and from what the app has sent.

Usage: python3 stubs/server/standin.py [--port 80] [--tls-port 443] [--data stubs/server/data.json] [--state DIR]

What the app sends is kept in memory and written after each change to <state>/store.json
(loaded at start if present). Request fields are kept under the names received (e.g. "deviceID",
"equipementId", "XMLIs"); i:null values are ""; whitespace is removed from the Base64 of
signatures (hksign, supsign, spsign) and photos. A record already held is kept as first received.
  {"checklists":       {deviceguid: {InsertTransactionNew_Remark fields...,
                                     "answers": [{"questionid", "scoreid", "remarks"}, ...]}},
   "checklist_images": {guid: {"filename", "image"}},         # uploadimages, image = Base64
   "logsheets":        {deviceguid: {InsertLogsheetTransactionForWM / InsertLogsheetTransaction fields...,
                                     "readings": [{attributes of each <logsheet/>}, ...]}},
   "off_equipments":   {deviceguid: {InsertOFFEquipments fields...}},
   "logsheet_images":  {guid: {"filename", "image"}},         # uploadlogsheetimages
   "issues": [{AddRequestFromDATE fields except issueimage..., "IssueId", "Issue" (= issue), "status": "open",
               "TicketStatus": "Open", "ReqDate": MM/dd/yyyy, "ReqTime": HH:mm, "locationCity",
               "images": [Base64 of each photo, served at /uploads/<IssueId>_<n>.jpg, n from 1]}]}
Seeded issues (one "fixed" with a photo) live in data.json; nothing in the app fixes an issue.
"""
import argparse, base64, html, json, os, re, ssl, threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit
from xml.etree import ElementTree as ET
from xml.sax.saxutils import escape

HERE = os.path.dirname(os.path.abspath(__file__))
IMAGES = os.path.join(HERE, 'images')
KINDS = ('checklists', 'checklist_images', 'logsheets', 'off_equipments', 'logsheet_images')
D, S, LOCK, STORE = {}, {}, threading.Lock(), ['']
B64 = {'hksign', 'supsign', 'spsign', 'bas64image'}


class Bad(Exception):
    pass


def save():
    tmp = STORE[0] + '.tmp'
    with open(tmp, 'w') as f:
        json.dump(S, f, indent=1)
    os.replace(tmp, STORE[0])


def put(kind, key, rec):
    with LOCK:
        if key not in S[kind]:
            S[kind][key] = rec
            save()


def need(a, k):
    if not a.get(k, '').strip():
        raise Bad('missing ' + k)
    return a[k].strip()


def user(a):
    return next((u for u in D['users'] if u['UserID'] == a.get('userid', '').strip()), None)


def img_url(f, base='images'):
    return D['urls'][base] + f if f else ''


def place(code):
    """Common location fields of an area code, keyed as GetQuestionbyuserid names them."""
    c = D['codes'][code]
    b, f, w = D['buildings'][c['buildingid']], D['floors'][c['floorid']], D['wings'][c['wingid']]
    l = D['locations'][b['locationid']]
    return {'CompanyID': l['companyid'], 'CompanyName': D['companies'][l['companyid']]['name'],
            'LocationID': b['locationid'], 'LocationName': l['name'], 'BuildingID': c['buildingid'],
            'BuildingName': b['name'], 'FloorID': c['floorid'], 'FloorName': f['name'], 'WingID': c['wingid'],
            'WingName': w['name'], 'BuildingShortName': b['short'], 'FloorShortName': f['short'],
            'WingShortName': w['short'], 'sectorid': c['sectorid'], 'guid': code}


def rows(xml):
    """Lenient parse of XMLIs: attributes of every element but <root> (values may be unescaped)."""
    el = re.compile(r'<([\w:.-]+)((?:\s+[\w:.-]+\s*=\s*"[^"]*")*)\s*/?>')
    return [{k: html.unescape(v) for k, v in re.findall(r'([\w:.-]+)\s*=\s*"([^"]*)"', m.group(2))}
            for m in el.finditer(xml or '') if m.group(1) != 'root']


# ---- look-ups ----------------------------------------------------------------------------------
def login(a):
    u = next((u for u in D['users'] if u['UserName'].lower() == a.get('username', '').strip().lower()
              and u['password'] == a.get('password', '')), None)
    if not u:
        return []
    l = D['locations'][u['LocationID']]
    o = {k: u[k] for k in ('UserID', 'UserName', 'FirstName', 'ShortName', 'EmailID', 'MobileNo')}
    o.update(CompanyID=u['CompanyID'], CompanyName=D['companies'][u['CompanyID']]['name'],
             LocationID=u['LocationID'], LocationName=l['name'], AppTypes=u['AppTypes'],
             ischecklist=u['ischecklist'], islogsheet=u['islogsheet'], Language=u['Language'],
             Departments=[{'departmentid': d, 'department': D['departments'][d]['name']} for d in u['departments']])
    return [o]


def logo(a):
    c = D['companies'].get(a.get('companyid', '').strip())
    if not c:
        return []
    with open(os.path.join(IMAGES, c['logo']), 'rb') as f:
        data = base64.b64encode(f.read()).decode()
    return [{'CompanyID': a['companyid'].strip(), 'CompanyLogo': data, 'LogoUrl': img_url(c['logo'])}]


def barcodes(a):
    u = user(a) or {'codes': []}
    return [dict(guid=g, **{k: D['codes'][g][k] for k in ('ischecklist', 'islogsheet', 'imagecount')}) for g in u['codes']]


def questions(a):
    u, out = user(a), []
    for s in D['schedules'] if u else []:
        if s['code'] in u['codes'] and s['auditid'] in u['departments']:
            d = D['departments'][s['auditid']]
            for q in s['questions']:
                r = place(s['code'])
                r.update(auditid=s['auditid'], auditname=d['name'], startdate=d['startdate'], enddate=d['enddate'],
                         starttime=s['starttime'], endtime=s['endtime'], categoryid=s['categoryid'],
                         categoryname=D['categories'][s['categoryid']], auditqid=q['id'], auditqname=q['text'],
                         score=next(x['score'] for x in D['scores'] if x['scoreid'] == q['scoreid']),
                         scoreid=q['scoreid'], repeatid=s['repeatid'], questionimage=img_url(q['image']),
                         isNightActivity=s['isNightActivity'])
                out.append(r)
    return out


def scores(a):
    u = user(a)
    if a.get('userid', '').strip() and not u:
        return []
    return [s for s in D['scores'] if not u or s['auditid'] in u['departments']]


def equipment(a):
    u = user(a)
    return [e for e in D['equipment'] if u and e['code'] in u['codes']]


def templates(a):
    out = []
    for e in equipment(a):
        t = D['templates'][e['templateid']]
        r = {'guid': e['code'], 'categoryid': t['categoryid'], 'categoryname': D['categories'][t['categoryid']],
             'templateid': e['templateid'], 'templatename': t['name']}
        if r not in out:
            out.append(r)
    return out


def equip_row(e):
    t = D['templates'][e['templateid']]
    return {'equipmenttemplateid': e['templateid'], 'templatename': t['name'], 'equipmentnameid': e['id'],
            'equipmentname': e['name']}, t


def template_details(a):
    out = []
    for e in equipment(a):
        r, t = equip_row(e)
        p = place(e['code'])
        r.update(companyid=p['CompanyID'], CompanyName=p['CompanyName'], locationid=p['LocationID'],
                 LocationName=p['LocationName'], BuildingID=p['BuildingID'], buildingname=p['BuildingName'],
                 floorid=p['FloorID'], floorname=p['FloorName'], wingid=p['WingID'], wingname=p['WingName'],
                 auditid=e['auditid'], auditname=D['departments'][e['auditid']]['name'], starttime=e['starttime'],
                 endtime=e['endtime'], interval=e['interval'], sectorid=p['sectorid'], guid=e['code'],
                 categoryid=t['categoryid'], categoryname=D['categories'][t['categoryid']])
        out.append(r)
    return out


def parameters(a):
    return [dict(equip_row(e)[0], guid=e['code'], equipmentparamid=p['id'], parametername=p['name'],
                 issubparamavailable=p['sub'], ParameterLimits=p['limits'])
            for e in equipment(a) for p in e['parameters']]


def subparameters(a):
    out = []
    for e in equipment(a):
        r = equip_row(e)[0]
        r['equiptemplateid'] = r.pop('equipmenttemplateid')
        for p in e['parameters']:
            for s in p.get('subparams', []):
                out.append(dict(r, equipmentparamid=p['id'], parametername=p['name'], issubparamavailable=p['sub'],
                                equipsubparamid=s['id'], equipsubparamname=s['name'], equiplimitid=s['limitid'],
                                ParameterLimits=s['limits']))
    return out


def locations(a):
    """The user's own location, then those of the buildings of the user's area codes."""
    u = user(a)
    ids = [u['LocationID']] + [D['buildings'][D['codes'][c]['buildingid']]['locationid'] for c in u['codes']] if u else []
    return [{'LocationID': i, 'LocationName': D['locations'][i]['name']} for i in dict.fromkeys(ids)]


def children(table, key, parent, idk, namek):
    return lambda a: [{idk: i, namek: r['name']} for i, r in D[table].items() if r[key] == a.get(parent, '').strip()]


# ---- dashboard -----------------------------------------------------------------------------------
def mdy(s):
    m = re.match(r'\s*(\d{1,2})/(\d{1,2})/(\d{4})', s or '')
    return tuple(map(int, m.groups())) if m else None


def hours(t):
    h, m = (t.split(':') + ['0'])[:2]
    return int(h) + int(m) / 60


def pct(met, exp):
    f = lambda v: ('%.2f' % v).rstrip('0').rstrip('.')
    v = round(100 * min(met, exp) / exp, 2) if exp else 0
    return f(v), f(round(100 - v, 2))


def dashboard(a):
    day, bid, u = mdy(a.get('dtauditdate')), a.get('buildingid', '').strip(), user(a)
    if not day:
        raise Bad('dtAuditDate must be MM/dd/yyyy')
    b = D['buildings'].get(bid, {})
    deps = u['departments'] if u else list(D['departments'])
    exp = {}
    for s in D['schedules']:
        if D['codes'][s['code']]['buildingid'] == bid and b.get('locationid') == a.get('locationid', '').strip() \
                and s['auditid'] in deps:
            span = hours(s['endtime']) - hours(s['starttime'])
            k = (s['auditid'], s['categoryid'])
            exp[k] = exp.get(k, 0) + int((span if span > 0 else span + 24) // int(s['repeatid']))
    met = {k: set() for k in exp}
    for r in S['checklists'].values():
        k = (r.get('auditid', '').strip(), r.get('categoryid', '').strip())
        if k in met and r.get('buildingid', '').strip() == bid and mdy(r.get('datetime')) == day \
                and r.get('slotid', '').strip() not in ('', '0') and D['codes'].get(r.get('qrcode'), {}).get('buildingid') == bid:
            met[k].add((r['qrcode'], r['slotid'].strip()))
    keys = sorted(exp, key=lambda k: (deps.index(k[0]), int(k[1])))
    dw, cw = [], []
    for d in deps:
        ks = [k for k in keys if k[0] == d]
        if ks:
            dw.append({'DepartmentId': d, 'DepartmentName': D['departments'][d]['name'],
                       'Met': pct(sum(len(met[k]) for k in ks), sum(exp[k] for k in ks))[0]})
    for k in keys:
        m, n = pct(len(met[k]), exp[k])
        cw.append({'DepartmentId': k[0], 'CheckList': D['categories'][k[1]], 'Met': m, 'NotMet': n})
    m, n = pct(sum(min(len(met[k]), exp[k]) for k in keys), sum(exp.values()))
    return {'overall': {'Met': m, 'NotMet': n}, 'departmentwise': dw, 'checklistwise': cw}


# ---- records sent by the app ---------------------------------------------------------------------
def checklist(a, raw):
    g = need(a, 'deviceguid')
    put('checklists', g, dict(raw, answers=rows(a.get('xmlis'))))
    return [{'status': '1', 'deviceguid': g, 'deviceid': a.get('deviceid', '')}]


def logsheet(a, raw):
    g = need(a, 'deviceguid')
    put('logsheets', g, dict(raw, readings=rows(a.get('xmlis'))))
    return [{'status': '1', 'deviceguid': g}]


def off_equipment(a, raw):
    g = need(a, 'deviceguid')
    put('off_equipments', g, dict(raw))
    return [{'Status': 'True', 'DeviceGUID': g}]


def upload(kind):
    def f(a, raw):
        g, img = a.get('guid', '').strip(), a.get('bas64image', '')
        try:
            ok = bool(g and img and base64.b64decode(img, validate=True))
        except ValueError:
            ok = False
        if not ok:
            return [{'Status': '0', 'Message': 'Empty or bad image', 'guid': g}]
        put(kind, g, {'filename': a.get('filename', ''), 'image': img})
        return [{'Status': '1', 'Message': 'Uploaded', 'guid': g}]
    return f


def add_request(a, raw):
    imgs = [p for p in re.sub(r'\s', '', a.get('issueimage', '')).split('#') if p]
    if not a.get('issue', '').strip() or not imgs:
        return {'Status': '0', 'Message': 'A description and a photo are needed', 'IssueId': ''}
    l = D['locations'].get(a.get('locationid', '').strip(), {})
    now = datetime.now()
    with LOCK:
        iid = str(max((int(i['IssueId']) for i in D['issues'] + S['issues']), default=1000) + 1)
        rec = dict(raw, IssueId=iid, Issue=a['issue'], userid=a.get('userid', '').strip(), status='open', TicketStatus='Open',
                   ReqDate=now.strftime('%m/%d/%Y'), ReqTime=now.strftime('%H:%M'), images=imgs,
                   locationCity=a.get('cityname') or l.get('city') or a.get('locationname', ''))
        rec.pop('issueimage', None)
        S['issues'].append(rec)
        save()
    return {'Status': '1', 'Message': 'Request created', 'IssueId': iid}


def requests(a):
    uid, st = a.get('userid', '').strip(), a.get('status', '').strip().lower()
    out = [dict({k: i.get(k, '') for k in ('IssueId', 'Issue', 'locationCity', 'ReqDate', 'ReqTime', 'TicketStatus')},
                FirstImage=img_url(i['image'] and 'images/' + i['image'], 'issues') if 'image' in i else
                img_url('uploads/%s_1.jpg' % i['IssueId'], 'issues') if i['images'] else '')
           for i in D['issues'] + S['issues'] if i['userid'] == uid and i['status'] == st]
    return sorted(out, key=lambda i: -int(i['IssueId']))


def lookup(f):
    return lambda a, raw: f(a)


METHODS = {k.lower(): v for k, v in {
    'GetLoginDetails': lookup(login), 'Getcompanylogobyuserid': lookup(logo),
    'getlogsheetbybarcode': lookup(barcodes), 'GetQuestionbyuserid': lookup(questions),
    'getallscore': lookup(scores), 'getallscorebyuserid': lookup(scores),
    'getlogsheetbyequipmenttemplate': lookup(templates),
    'getlogsheetbyequipmenttemplatedetails': lookup(template_details),
    'getequipmentparameterdetails': lookup(parameters),
    'getlogsheetbyequipmentsubparamdetails': lookup(subparameters),
    'GetLocationbyuserid': lookup(locations),
    'GetBuildingByLocation': lookup(children('buildings', 'locationid', 'locationid', 'BuildingID', 'BuildingName')),
    'GetFloorByBuilding': lookup(children('floors', 'buildingid', 'buildingid', 'FloorID', 'FloorName')),
    'GetWingByFloor': lookup(children('wings', 'floorid', 'floorid', 'WingID', 'WingName')),
    'GetDashboardDetails': lookup(dashboard), 'GetRequestDetails': lookup(requests),
    'InsertTransactionNew_Remark': checklist, 'InsertLogsheetTransactionForWM': logsheet,
    'InsertLogsheetTransaction': logsheet, 'InsertOFFEquipments': off_equipment,
    'uploadimages': upload('checklist_images'), 'uploadlogsheetimages': upload('logsheet_images'),
    'AddRequestFromDATE': add_request}.items()}


def local(tag):
    return tag.rsplit('}', 1)[-1]


def envelope(inner):
    return ('<?xml version="1.0" encoding="utf-8"?><soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"'
            ' xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema">'
            '<soap:Body>%s</soap:Body></soap:Envelope>' % inner)


def soap(body):
    """Returns (HTTP status, reply envelope) for a SOAP request body."""
    try:
        try:
            body_el = next(e for e in ET.fromstring(body) if local(e.tag) == 'Body')
            call = next(iter(body_el))
        except (ET.ParseError, StopIteration):
            raise Bad('not a SOAP 1.1 envelope with a Body element')
        name, raw = local(call.tag), {}
        for p in call:
            v = '' if p.get('{http://www.w3.org/2001/XMLSchema-instance}null') == 'true' else (p.text or '')
            raw[local(p.tag)] = re.sub(r'\s', '', v) if local(p.tag).lower() in B64 else v
        if name.lower() not in METHODS:
            raise Bad('unknown method ' + name)
        result = json.dumps(METHODS[name.lower()]({k.lower(): v for k, v in raw.items()}, raw))
        return 200, envelope('<{0}Response xmlns="http://tempuri.org/"><{0}Result>{1}</{0}Result></{0}Response>'
                             .format(name, escape(result)))
    except Exception as e:
        return 500, envelope('<soap:Fault><faultcode>soap:Client</faultcode><faultstring>%s</faultstring></soap:Fault>'
                             % escape('%s: %s' % (type(e).__name__, e)))


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def reply(self, code, body, ctype):
        body = body.encode() if isinstance(body, str) else body
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        if not isinstance(self.connection, ssl.SSLSocket):
            return self.reply(403, 'SOAP services answer over HTTPS only\n', 'text/plain')
        code, text = soap(self.rfile.read(int(self.headers.get('Content-Length') or 0)))
        self.reply(code, text, 'text/xml; charset=utf-8')

    def do_GET(self):
        u = urlsplit(self.path)
        q, name = {k.lower(): v[0] for k, v in parse_qs(u.query).items()}, os.path.basename(u.path)
        if u.path.lower() == '/changelog/api/changelog/getdetails':
            v = [{'VersionNo': r['VersionNo']} for r in D['versions']
                 if r['Toolid'] == q.get('toolid') and r['Devicemasterid'] == q.get('devicemasterid')]
            return self.reply(200, json.dumps(v), 'application/json; charset=utf-8')
        if u.path.startswith('/images/') and os.path.isfile(os.path.join(IMAGES, name)):
            with open(os.path.join(IMAGES, name), 'rb') as f:
                return self.reply(200, f.read(), 'image/png')
        if u.path.startswith('/uploads/') and name.endswith('.jpg'):
            key, m = name[:-4], re.fullmatch(r'(\d+)_(\d+)', name[:-4])
            img = (S['checklist_images'].get(key) or S['logsheet_images'].get(key) or {}).get('image')
            if not img and m:
                i = next((i for i in S['issues'] if i['IssueId'] == m.group(1)), {'images': []})
                img = i['images'][int(m.group(2)) - 1] if 0 < int(m.group(2)) <= len(i['images']) else None
            if img:
                data = base64.b64decode(img)
                return self.reply(200, data, 'image/png' if data[:4] == b'\x89PNG' else 'image/jpeg')
        self.reply(404, 'not found\n', 'text/plain')


def main():
    ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
    ap.add_argument('--port', type=int, default=80)
    ap.add_argument('--tls-port', type=int, default=443)
    ap.add_argument('--data', default=os.path.join(HERE, 'data.json'))
    ap.add_argument('--state', default=os.path.join(HERE, 'state'))
    o = ap.parse_args()
    with open(o.data) as f:
        D.update(json.load(f))
    os.makedirs(o.state, exist_ok=True)
    STORE[0] = os.path.join(o.state, 'store.json')
    if os.path.exists(STORE[0]):
        with open(STORE[0]) as f:
            S.update(json.load(f))
    for k in KINDS:
        S.setdefault(k, {})
    S.setdefault('issues', [])
    save()
    print('stand-in serving HTTP on 0.0.0.0:%d, HTTPS on 0.0.0.0:%d, state in %s' % (o.port, o.tls_port, STORE[0]), flush=True)
    ThreadingHTTPServer.request_queue_size = 64
    tls = ThreadingHTTPServer(('0.0.0.0', o.tls_port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, 'standin.pem'))
    tls.socket = context.wrap_socket(tls.socket, server_side=True)
    threading.Thread(target=tls.serve_forever, daemon=True).start()
    ThreadingHTTPServer(('0.0.0.0', o.port), Handler).serve_forever()


if __name__ == '__main__':
    main()
